/*
 * Tracks one open future that can be cancelled, and answers release with an already-completed
 * future.
 */
package camera2;

import futureadapter.SafeFuture;

import futures.FutureUtil;

// Opens and releases a capture session.
public final class SessionOpener {
    public SafeFuture openFuture;

    public final void cancelPending() {
        // openFuture is null until assigned, so cancelling before any open does nothing.
        if (openFuture != null) {
            openFuture.cancel(true);
        }
    }

    // Releasing is done at once here, so the future is already done.
    public final SafeFuture releaseSession() {
        return FutureUtil.immediateFuture(null);
    }
}

/*
 * Counts every handle created, and completes its termination future when it is closed while its
 * use count is zero.
 */
package cameraimpl;

import futureadapter.SafeFuture;

import java.util.concurrent.atomic.AtomicInteger;

import util.Logger;

// A surface that the camera draws into; it terminates once closed and no longer used.
public class SurfaceHandle {
    /**
     * Shared by all handles across threads. The constructor adds one for every instance, including
     * subclasses.
     */
    public static final AtomicInteger totalCount = new AtomicInteger();
    public static final AtomicInteger usedCount = new AtomicInteger();
    public final Object lock = new Object();
    public final SafeFuture terminationFuture = new SafeFuture();
    public boolean closed;
    public int useCount;

    public SurfaceHandle() {
        totalCount.incrementAndGet();
    }

    /**
     * With useCount 0 the termination completes now, while useCount 2 leaves it pending. A
     * repeated call changes nothing, because complete on a done future returns false.
     */
    public final void release() {
        synchronized (lock) {
            closed = true;
            if (useCount == 0) {
                terminationFuture.complete(null);
            }
        }
    }

    /**
     * Takes the counts as arguments instead of reading the static counters, so the caller chooses
     * which snapshot gets logged.
     */
    public final void logCounts(int total, int used, String message) {
        Logger.debug("DeferrableSurface", message + " total_surfaces=" + total + ", used_surfaces=" + used);
    }
}

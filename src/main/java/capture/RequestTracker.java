/*
 * Couples a request with the completer signalled on capture, plus mutable abort and capture flags
 * that start false.
 */
package capture;

import futureadapter.Completer;

// Follows one picture request through its capture.
public final class RequestTracker {
    public final PictureRequest request;
    public final Completer captureSignal;
    public boolean aborted;
    public boolean captured;

    public RequestTracker(PictureRequest request, Completer captureSignal) {
        this.request = request;
        this.captureSignal = captureSignal;
    }

    /**
     * Only sets the flag; captureSignal is left untouched.
     */
    public final void markCaptured() {
        captured = true;
    }
}

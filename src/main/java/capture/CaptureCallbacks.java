/*
 * Immutable holder for one RequestTracker.
 */
package capture;

public final class CaptureCallbacks {
    public final RequestTracker tracker;

    public CaptureCallbacks(RequestTracker tracker) {
        this.tracker = tracker;
    }
}

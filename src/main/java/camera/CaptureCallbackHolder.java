/*
 * Immutable holder for one untyped callback, fixed at construction.
 */
package camera;

public final class CaptureCallbackHolder {
    public final Object callback;

    public CaptureCallbackHolder(Object callback) {
        this.callback = callback;
    }
}

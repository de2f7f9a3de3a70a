/*
 * Immutable flag saying whether YUV input was requested.
 */
package camera;

public final class TransformInfo {
    public final boolean yuvRequested;

    public TransformInfo(boolean yuvRequested) {
        this.yuvRequested = yuvRequested;
    }
}

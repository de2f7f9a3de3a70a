/*
 * Immutable pair of a camera's info source and its YUV capability, with plain getters. The info
 * source is returned as is, so callers share its state data.
 */
package cameraimpl;

public final class CameraHandle {
    public final CameraInfoSource cameraInfo;
    public final boolean yuvCapable;

    public CameraHandle(CameraInfoSource cameraInfo, boolean yuvCapable) {
        this.cameraInfo = cameraInfo;
        this.yuvCapable = yuvCapable;
    }

    public final CameraInfoSource getCameraInfo() {
        return cameraInfo;
    }

    public final boolean isYuvCapable() {
        return yuvCapable;
    }
}

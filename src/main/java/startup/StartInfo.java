/*
 * Immutable start-up values: a texture id, a width and height as doubles, a torch state and a
 * camera count, held exactly as passed.
 */
package startup;

public final class StartInfo {
    public final long textureId;
    public final double width;
    public final double height;
    public final int torchState;
    public final int cameraCount;

    public StartInfo(long textureId, double width, double height, int torchState, int cameraCount) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.torchState = torchState;
        this.cameraCount = cameraCount;
    }
}

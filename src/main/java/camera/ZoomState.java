/*
 * Immutable zoom value, read back unchanged through zoomValue.
 */
package camera;

public final class ZoomState {
    public final float zoom;

    public ZoomState(float zoom) {
        this.zoom = zoom;
    }

    public final float zoomValue() {
        return zoom;
    }
}

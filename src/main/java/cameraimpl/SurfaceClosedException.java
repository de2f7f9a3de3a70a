/*
 * Checked exception carrying a message and the SurfaceHandle it concerns, so handlers can inspect
 * it.
 */
package cameraimpl;

public final class SurfaceClosedException extends Exception {
    public final SurfaceHandle surface;

    public SurfaceClosedException(String message, SurfaceHandle surface) {
        super(message);
        this.surface = surface;
    }
}

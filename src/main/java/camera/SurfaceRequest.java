/*
 * Carries the size and camera of a requested surface, and stores whatever surface is later
 * provided for it.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import cameraimpl.CameraHandle;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

// A camera's request for a surface of the given size.
public final class SurfaceRequest {
    public final Size resolution;
    public final CameraHandle camera;
    /**
     * Stays null until provideSurface runs.
     */
    public Surface surface;

    public SurfaceRequest(Size resolution, CameraHandle camera) {
        this.resolution = resolution;
        this.camera = camera;
    }

    /**
     * Records the surface on this request. A later call replaces an earlier surface.
     */
    public final void provideSurface(Surface surface, Executor executor, Consumer<Object> resultListener) {
        this.surface = surface;
    }
}

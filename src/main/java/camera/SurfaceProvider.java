/*
 * Callback handed a SurfaceRequest, so it can answer the request with a surface.
 */
package camera;

public interface SurfaceProvider {
    void returned(SurfaceRequest request);
}

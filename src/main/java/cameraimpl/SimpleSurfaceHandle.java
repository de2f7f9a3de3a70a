/*
 * SurfaceHandle subclass that adds nothing. Each instance still raises totalCount by one.
 */
package cameraimpl;

public final class SimpleSurfaceHandle extends SurfaceHandle {
}

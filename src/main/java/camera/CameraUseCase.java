/*
 * Empty UpdateSource implementation with no state or methods of its own.
 */
package camera;

import cameraimpl.UpdateSource;

public final class CameraUseCase implements UpdateSource {
}

/*
 * Empty final class with no fields or behaviour.
 */
package camera2;

public final class SyncCaptureSession {
}

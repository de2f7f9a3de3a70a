/*
 * Checked exception with no fields or message of its own.
 */
package camera;

public final class CaptureFailure extends Exception {
}

/*
 * Checked exception with no state; only its type carries any meaning.
 */
package app.callbacks;

public final class CameraOpenException extends Exception {
}

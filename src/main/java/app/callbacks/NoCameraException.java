/*
 * Checked exception with no fields or message, signalled by its type alone.
 */
package app.callbacks;

public final class NoCameraException extends Exception {
}

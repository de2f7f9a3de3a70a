/*
 * Checked exception type with no fields, message or behaviour of its own.
 */
package app.callbacks;

public final class AlreadyStartedException extends Exception {
}

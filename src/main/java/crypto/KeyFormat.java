/*
 * Converts a key format into untyped parameters.
 */
package crypto;

public interface KeyFormat {
    Object toParameters();
}

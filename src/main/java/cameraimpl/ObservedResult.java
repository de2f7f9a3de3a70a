/*
 * Immutable wrapper around one observed untyped value.
 */
package cameraimpl;

public final class ObservedResult {
    public final Object value;

    public ObservedResult(Object value) {
        this.value = value;
    }
}

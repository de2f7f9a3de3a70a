/*
 * Completes itself inside the constructor, so it is done before any caller can see it.
 */
package futures;

import futureadapter.SafeFuture;

// A future done at once: kind 1 fails with the value, any other holds it.
public final class ImmediateResult extends SafeFuture {
    public final Object value;

    public ImmediateResult(int kind, Object value) {
        this.value = value;
        if (kind == 1) {
            // With kind 1 the value must be a Throwable, otherwise this cast throws
            // ClassCastException.
            completeExceptionally((Throwable) value);
        } else {
            complete(value);
        }
    }
}

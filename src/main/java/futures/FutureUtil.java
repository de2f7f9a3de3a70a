/*
 * Helpers that return SafeFuture instances.
 */
package futures;

import futureadapter.SafeFuture;

public final class FutureUtil {
    public static SafeFuture immediateFuture(Object value) {
        // Kind 0, so the future is already completed normally with value.
        return new ImmediateResult(0, value);
    }

    // Follows the input; cancelling the result leaves the input alone.
    public static SafeFuture nonCancellationPropagating(SafeFuture input) {
        // copy goes through newIncompleteFuture, so the cast to SafeFuture holds.
        return (SafeFuture) input.copy();
    }
}

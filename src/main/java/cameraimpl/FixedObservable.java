/*
 * Wraps one value in a future that is already completed normally when constructed.
 */
package cameraimpl;

import futures.ImmediateResult;

public final class FixedObservable {
    public final ImmediateResult valueFuture;

    public FixedObservable(Object value) {
        this.valueFuture = new ImmediateResult(0, value);
    }
}

/*
 * Completes its future once. Later set or setException calls have no effect, because the future is
 * already done.
 */
package futureadapter;

public final class Completer {
    public final SafeFuture future;

    public Completer(SafeFuture future) {
        this.future = future;
    }

    public final void set(Object value) {
        future.complete(value);
    }

    public final void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}

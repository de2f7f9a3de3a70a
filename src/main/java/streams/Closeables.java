/*
 * Closes a resource while an earlier failure is already in flight, attaching any close error to
 * that cause rather than letting it replace the cause.
 */
package streams;

import java.io.Closeable;

public final class Closeables {
    // Closes, keeping a close failure as suppressed by the cause.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Any Throwable from close is caught and nothing is rethrown here. The cause must be
        // non-null and must not be the close error itself, because addSuppressed rejects both
        // cases.
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}

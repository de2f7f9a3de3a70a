/*
 * Message carrying one value. sendSavedPath wraps a path in one and passes it to the callback,
 * ignoring what the callback returns.
 */
package plugin;

public final class ResultValue implements ResultMessage {
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }

    public static void sendSavedPath(String path, ReplyCallback callback) {
        callback.apply(new ResultValue(path));
    }
}

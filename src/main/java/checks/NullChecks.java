/*
 * Three guards that throw NullPointerException on null and differ only in their message.
 */
package checks;

public final class NullChecks {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The message names the expression, so checkNotNullValue(v, "x") throws "x must not be null".
     */
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * For a parameter named "id" the message is "Parameter specified as non-null is null: id".
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}

/*
 * join(3, "id") returns "id3", with the prefix first and then the number.
 */
package format;

public final class Concat {
    public static String join(int number, String prefix) {
        return prefix + number;
    }
}

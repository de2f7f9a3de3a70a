/*
 * String helpers: a blank test that accepts null, a cut before the first delimiter, and removal of
 * a repeated trailing character.
 */
package text;

public final class StringFunctions {
    public static boolean isBlank(String value) {
        // trim drops every character up to U+0020, so a value made only of spaces, tabs or
        // newlines counts as blank.
        return value == null || value.trim().isEmpty();
    }

    // All of the value when the delimiter is missing.
    public static String substringBefore(String value, String delimiter) {
        // An empty delimiter is found at index 0, so the result is then an empty string.
        int index = value.indexOf(delimiter);
        return index < 0 ? value : value.substring(0, index);
    }

    public static String trimEnd(String value, char trailing) {
        int end = value.length();
        // Strips every trailing copy, not just one: "risk.test.." gives "risk.test", and a value
        // made only of that character gives an empty string.
        while (end > 0 && value.charAt(end - 1) == trailing) {
            end--;
        }
        return value.substring(0, end);
    }
}

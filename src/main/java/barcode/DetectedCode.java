/*
 * Immutable value pairing a code's raw text with its integer format.
 */
package barcode;

public final class DetectedCode {
    public final String rawValue;
    public final int format;

    public DetectedCode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
    }
}

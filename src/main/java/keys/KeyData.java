/*
 * Wraps a byte array, and value returns that same array rather than a copy.
 */
package keys;

public final class KeyData {
    public final byte[] bytes;

    public KeyData(byte[] bytes) {
        this.bytes = bytes;
    }

    public final byte[] value() {
        return bytes;
    }
}

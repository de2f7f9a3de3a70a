/*
 * A frame whose only operation is close, which releases it.
 */
package camera;

public interface ImageFrame {
    void close();
}

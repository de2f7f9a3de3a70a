/*
 * Sink that receives either success events or coded errors.
 */
package channels;

public interface StreamSink {
    void success(Object event);

    void error(String code, String message, Object details);
}

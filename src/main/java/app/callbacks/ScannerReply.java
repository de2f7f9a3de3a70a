/*
 * Single-method callback that receives one untyped result on success.
 */
package app.callbacks;

public interface ScannerReply {
    void success(Object result);
}

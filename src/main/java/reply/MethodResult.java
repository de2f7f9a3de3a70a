/*
 * Adds a three-part error reply, with a code, a message and a details object, to the ScannerReply
 * contract.
 */
package reply;

import app.callbacks.ScannerReply;

public interface MethodResult extends ScannerReply {
    void error(String code, String message, Object details);
}

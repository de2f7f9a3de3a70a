/*
 * MethodResult that can also report the called method as not implemented.
 */
package channel;

import reply.MethodResult;

public interface CallResult extends MethodResult {
    void notImplemented();
}

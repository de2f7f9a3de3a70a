/*
 * Binds one handler to a channel name on a messenger, and sends outgoing calls through that same
 * messenger under the same name.
 */
package channel;

import results.ResultWrapper;

// A named channel on a messenger; calls from the other side go to its handler.
public class PlatformChannel implements CallHandler {
    public final Messenger messenger;
    public final String name;
    public CallHandler handler;

    public PlatformChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public final void setCallHandler(CallHandler handler) {
        this.handler = handler;
        // Registers this channel rather than the handler, so incoming calls pass through the try
        // below. A null handler unregisters the name.
        messenger.setCallHandler(name, handler == null ? null : this);
    }

    @Override
    public final void onMethodCall(ChannelCall call, CallResult reply) {
        try {
            // The reply is wrapped in a ResultWrapper. A RuntimeException from the handler is sent
            // back instead as error code "error" with the exception's message and no details.
            handler.onMethodCall(call, new ResultWrapper(reply));
        } catch (RuntimeException error) {
            reply.error("error", error.getMessage(), null);
        }
    }

    public final void invokeMethod(String method, Object arguments, CallResult callback) {
        messenger.send(name, new ChannelCall(method, arguments), callback);
    }
}

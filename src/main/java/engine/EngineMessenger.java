/*
 * Links two messengers. send looks up the channel in the peer's handler table, and setCallHandler
 * edits this messenger's own table.
 */
package engine;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;
import channel.Messenger;

import java.util.HashMap;
import java.util.Map;

// The engine's messenger: a call sent here reaches the handler that the peer side registered.
public class EngineMessenger implements Messenger {
    public final Map<String, CallHandler> handlers = new HashMap<>();
    /**
     * While this is null, every send that carries a reply is answered with notImplemented.
     */
    public EngineMessenger peer;

    @Override
    public final void send(String channel, ChannelCall call, CallResult reply) {
        CallHandler handler = peer != null ? peer.handlers.get(channel) : null;
        if (handler != null) {
            handler.onMethodCall(call, reply);
        } else if (reply != null) {
            reply.notImplemented();
        }
    }

    @Override
    public final void setCallHandler(String channel, CallHandler handler) {
        // A null handler removes the registration, which is what
        // PlatformChannel.setCallHandler(null) relies on.
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}

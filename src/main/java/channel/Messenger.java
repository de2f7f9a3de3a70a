/*
 * Sends calls by channel name and registers one handler per channel.
 */
package channel;

public interface Messenger {
    void send(String channel, ChannelCall call, CallResult reply);

    void setCallHandler(String channel, CallHandler handler);
}

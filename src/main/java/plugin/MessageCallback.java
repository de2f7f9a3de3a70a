/*
 * Callback receiving one ResultMessage.
 */
package plugin;

public interface MessageCallback {
    void onMessage(ResultMessage message);
}

/*
 * Keeps the engine messenger and builds one X5WebPlatformView for each create call, handing that
 * view the messenger so it can open its own method channel.
 */
package app.bridge;

import channel.ChannelFactory;
import channel.Messenger;

import engine.EngineMessenger;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public final class MessengerHolder {
    public final Messenger messenger;
    public final ChannelFactory channelFactory;

    public MessengerHolder(EngineMessenger messenger) {
        this.channelFactory = ChannelFactory.INSTANCE;
        this.messenger = messenger;
    }

    // Called by the host for each new web view.
    public final PlatformView create(Context context, int viewId, Object args) {
        // A non-null args value that is not a Map throws ClassCastException; null is passed
        // through, and the view then uses its defaults.
        return new X5WebPlatformView(context, viewId, (Map) args, messenger);
    }
}

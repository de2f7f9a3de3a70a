/*
 * Links itself and the app's messenger as each other's peer and handles the named channels,
 * keeping every call it gets. call sends a method to the app and idles the main looper, so the
 * reply is already in the returned Recorder when it is read.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;

import engine.EngineMessenger;

import java.util.ArrayList;
import java.util.List;

// Plays the Dart side of the app: a messenger linked as the app's peer, keeping the calls it receives.
public final class DartSide extends EngineMessenger implements CallHandler {
    public final List<ChannelCall> received = new ArrayList<>();

    public DartSide(EngineMessenger app, String... channels) {
        peer = app;
        app.peer = this;
        for (String channel : channels) {
            setCallHandler(channel, this);
        }
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // The result is never answered.
        received.add(call);
    }

    public Recorder call(String channel, String method, Object arguments) {
        Recorder reply = new Recorder();
        send(channel, new ChannelCall(method, arguments), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }
}

/*
 * Receives profile requests from page JavaScript, checks the id and action, and posts them to the
 * main looper as a kind-0 BridgeRunnable, which sends them over the method channel as
 * onProfileBridgeRequest.
 */
package app.bridge;

import channel.PlatformChannel;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import text.StringFunctions;

public final class ProfileBridge {
    public final PlatformChannel methodChannel;

    public ProfileBridge(PlatformChannel methodChannel) {
        this.methodChannel = methodChannel;
    }

    @JavascriptInterface
    public final void request(String requestId, String action, String payload) {
        if (StringFunctions.isBlank(requestId)) {
            throw new IllegalArgumentException("H5桥请求ID不能为空");
        }
        // Only these two actions are accepted; any other action throws below, and a null action
        // throws NullPointerException here.
        if (action.equals("getProfile") || action.equals("updateProfile")) {
            // The channel call is made from the main looper, not from the thread that called the
            // bridge.
            new Handler(Looper.getMainLooper()).post(new BridgeRunnable(this, requestId, action, payload, 0));
            return;
        }
        throw new IllegalArgumentException("H5桥操作不受支持: ".concat(action));
    }
}

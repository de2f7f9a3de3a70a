/*
 * Exposes a fixed app name to page JavaScript through one annotated getter on the web view bridge.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

public final class AppInfoBridge {
    public final String appName;

    public AppInfoBridge(String appName) {
        this.appName = appName;
    }

    @JavascriptInterface
    public final String getAppName() {
        return appName;
    }
}

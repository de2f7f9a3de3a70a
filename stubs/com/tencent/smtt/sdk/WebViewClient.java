// Stand-in for the X5 browser core's WebViewClient: lets every navigation load.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

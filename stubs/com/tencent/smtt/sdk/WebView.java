// Stand-in for the X5 browser core's WebView: keeps what the app sets and a page history, and renders nothing.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends FrameLayout {
    public final WebSettings settings = new WebSettings();
    public final Map<String, Object> javascriptInterfaces = new HashMap<>();
    public final List<String> history = new ArrayList<>();
    public int currentIndex = -1;
    public int reloadCount;
    public String lastScript;
    public WebViewClient webViewClient;
    public DownloadListener downloadListener;

    public WebView(Context context) {
        super(context);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public void loadUrl(String url) {
        // History changes at once here, while X5 loads the page asynchronously.
        history.subList(currentIndex + 1, history.size()).clear();
        history.add(url);
        currentIndex++;
    }

    public String getUrl() {
        return currentIndex < 0 ? null : history.get(currentIndex);
    }

    public void reload() {
        reloadCount++;
    }

    public boolean canGoBack() {
        return currentIndex > 0;
    }

    public void goBackOrForward(int steps) {
        currentIndex += steps;
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(new ArrayList<>(history), currentIndex);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Never runs the script or calls the callback, while X5 calls it with the script's result.
        lastScript = script;
    }

    public void destroy() {
        history.clear();
        currentIndex = -1;
    }
}

// Stand-in for the X5 browser core's WebSettings: keeps each setting.
package com.tencent.smtt.sdk;

public class WebSettings {
    public boolean javaScriptEnabled;
    public boolean domStorageEnabled;
    public boolean allowFileAccess;
    public boolean useWideViewPort;
    public boolean loadWithOverviewMode;
    public int cacheMode;
    public String userAgentString;

    /**
     * Each setter only stores its value, while the X5 class applies it to the page's engine.
     */
    public void setJavaScriptEnabled(boolean enabled) {
        javaScriptEnabled = enabled;
    }

    public void setDomStorageEnabled(boolean enabled) {
        domStorageEnabled = enabled;
    }

    public void setAllowFileAccess(boolean allow) {
        allowFileAccess = allow;
    }

    public void setUseWideViewPort(boolean use) {
        useWideViewPort = use;
    }

    public void setLoadWithOverviewMode(boolean overview) {
        loadWithOverviewMode = overview;
    }

    public void setCacheMode(int mode) {
        cacheMode = mode;
    }

    public void setUserAgentString(String userAgent) {
        userAgentString = userAgent;
    }
}

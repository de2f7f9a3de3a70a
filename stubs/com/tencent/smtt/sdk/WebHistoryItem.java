// Stand-in for the X5 browser core's WebHistoryItem: one page of the history.
package com.tencent.smtt.sdk;

public class WebHistoryItem {
    public final String url;

    public WebHistoryItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

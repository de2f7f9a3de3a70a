// Stand-in for the X5 browser core's WebBackForwardList: a copy of the page history.
package com.tencent.smtt.sdk;

import java.util.List;

public class WebBackForwardList {
    public final List<String> urls;
    public final int currentIndex;

    public WebBackForwardList(List<String> urls, int currentIndex) {
        this.urls = urls;
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return index < 0 || index >= urls.size() ? null : new WebHistoryItem(urls.get(index));
    }
}

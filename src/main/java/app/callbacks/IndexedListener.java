/*
 * Forwards a web view's download start to the Dart side by invoking onDownloadStart on the view's
 * method channel, with all five download details packed into one map. The target given at
 * construction must be an X5WebPlatformView, because onDownloadStart casts it without a check and
 * a wrong type throws ClassCastException. No reply callback is passed.
 */
package app.callbacks;

import app.bridge.X5WebPlatformView;

import collections.MapBuilder;

import com.tencent.smtt.sdk.DownloadListener;

import tuples.KeyValue;

// Download listener selected by id; id 11 hands the page's download to the Dart side of a web view.
public final class IndexedListener implements DownloadListener {
    public final int id;
    public final Object target;

    public IndexedListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        X5WebPlatformView view = (X5WebPlatformView) this.target;
        // contentLength is boxed to a Long, and the keys keep this order because Maps.mapOf builds
        // a LinkedHashMap.
        view.methodChannel.invokeMethod("onDownloadStart", MapBuilder.mapOf(new KeyValue[] {
                new KeyValue("url", url),
                new KeyValue("userAgent", userAgent),
                new KeyValue("contentDisposition", contentDisposition),
                new KeyValue("mimetype", mimetype),
                new KeyValue("contentLength", contentLength)}), null);
    }
}

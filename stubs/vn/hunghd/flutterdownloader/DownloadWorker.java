// Stand-in for the downloader plug-in's worker: the fields and log that the background callbacks use.
package vn.hunghd.flutterdownloader;

import android.content.Context;
import android.util.Log;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;

import channels.CallChannel;

import engine.BackgroundEngine;

public class DownloadWorker implements CallHandler {
    public static final Object engineLock = new Object();
    public static BackgroundEngine backgroundEngine;
    public final Context context;
    public CallChannel backgroundChannel;

    public DownloadWorker(Context context) {
        this.context = context;
    }

    public void log(String message) {
        Log.d("DownloadWorker", message);
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // Rejects every call, unlike the plug-in's worker, which answers the dispatcher's ready
        // call.
        result.notImplemented();
    }
}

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
    public static final Object J = new Object();
    public static BackgroundEngine L;
    public final Context a;
    public CallChannel i;

    public DownloadWorker(Context a) {
        this.a = a;
    }

    public void u(String message) {
        Log.d("DownloadWorker", message);
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        result.notImplemented();
    }
}

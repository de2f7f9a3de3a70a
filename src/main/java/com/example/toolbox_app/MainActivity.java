/*
 * On create, builds one engine messenger, binds the apk channel on it to an ApkInstaller, and
 * keeps a MessengerHolder on the same messenger.
 */
package com.example.toolbox_app;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.ApkInstaller;
import app.bridge.MessengerHolder;

import channel.PlatformChannel;

import engine.EngineMessenger;

public final class MainActivity extends Activity {
    public static final String APK_CHANNEL = "com.example.toolbox_app/apk";
    public EngineMessenger messenger;
    public MessengerHolder webViewFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate makes a fresh messenger, so registrations from an earlier one are not
        // carried over.
        messenger = new EngineMessenger();
        // The channel object is not kept here, because the messenger's handler table holds it
        // after registration.
        new PlatformChannel(messenger, APK_CHANNEL).setCallHandler(new ApkInstaller(this));
        webViewFactory = new MessengerHolder(messenger);
    }
}

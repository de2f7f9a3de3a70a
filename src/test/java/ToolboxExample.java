/*
 * Runs the app once from end to end under Robolectric and prints each reply instead of asserting,
 * as a runnable walk-through of its channels. It installs an empty package file through the APK
 * channel and prints the intent that results. It then builds a web view with id 1, drives it over
 * its channel, and fires a download to show what reaches the Dart side.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.bridge.X5WebPlatformView;

import com.example.toolbox_app.MainActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.DartSide;

// Starts the app as the host would and plays its Dart side: `mvn test -Dtest=ToolboxExample`.
@RunWith(RobolectricTestRunner.class)
public class ToolboxExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The channel name ends in the view id passed to create below, so the two must change
        // together.
        DartSide dart = new DartSide(activity.messenger, "x5_webview_1");

        File apk = new File(activity.getCacheDir(), "update.apk");
        // The installer replies with an error unless the file exists, so an empty file is enough.
        apk.createNewFile();
        System.out.println("installApk -> " + dart.call(MainActivity.APK_CHANNEL, "installApk", Map.of("filePath", apk.getPath())));
        // Only one activity has been started at this point, so this is the installer intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("started " + intent.getAction() + " " + intent.getData() + " " + intent.getType());

        // The parameters turn on the profile bridge and supply one risk domain and a warning page.
        X5WebPlatformView view = (X5WebPlatformView) activity.webViewFactory.create(activity, 1, Map.of(
                "url", "https://example.com/", "riskDomains", List.of(Map.of("domain", "risk.example")),
                "riskWarningUrl", "https://example.com/warning", "profileBridgeEnabled", true, "appName", "Toolbox"));
        activity.setContentView(view.getView());
        System.out.println("loadUrl -> " + dart.call("x5_webview_1", "loadUrl", Map.of("url", "https://example.com/next")));
        System.out.println("canGoBack -> " + dart.call("x5_webview_1", "canGoBack", null));
        // The goBack reply is printed together with the page the view landed on.
        System.out.println("goBack -> " + dart.call("x5_webview_1", "goBack", null) + ", now at " + view.webView.getUrl());
        view.webView.downloadListener.onDownloadStart("https://example.com/a.zip", "UA", "attachment", "application/zip", 1024L);
        // The download report is the first message the Dart side has received here.
        System.out.println("Dart side received " + dart.received.get(0).method + " " + dart.received.get(0).arguments);
    }
}

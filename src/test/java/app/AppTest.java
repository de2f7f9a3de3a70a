/*
 * Drives MainActivity under Robolectric through its channels as Dart would, and checks each reply
 * as text. A fresh activity and DartSide are built before every test. view() creates a web view
 * with id 3 from a fixed set of creation parameters, and call() sends a method over that view's
 * channel. Replies read as "success" plus a value, "error" plus a code and message, or
 * "notImplemented".
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import app.bridge.AppInfoBridge;
import app.bridge.ImageSaveBridge;
import app.bridge.ProfileBridge;
import app.bridge.X5WebPlatformView;

import com.example.toolbox_app.MainActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import support.DartSide;

import web.SafeWebViewClient;

// The app as the host starts it, driven from the Dart side.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Must match the id that view() passes to create, because each view listens on its own channel
     * named after its id.
     */
    private static final String VIEW_CHANNEL = "x5_webview_3";
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // DartSide records the messages the app sends to this channel; the download and profile
        // tests read them back.
        dart = new DartSide(activity.messenger, VIEW_CHANNEL);
    }

    private X5WebPlatformView view() {
        // The risk list mixes upper case with a trailing dot and adds an entry that is not a map,
        // so the tests cover case and trailing-dot normalisation.
        Map<String, Object> params = Map.of("url", "https://start.test/", "riskWarningUrl", "https://warn.test/w",
                "riskDomains", List.of(Map.of("domain", "Risk.test."), "junk"), "profileBridgeEnabled", true, "appName", "Toolbox");
        return (X5WebPlatformView) activity.webViewFactory.create(activity, 3, params);
    }

    private String call(String method, Object arguments) {
        // The reply's toString is compared, for example "success true", or "error INVALID_URL"
        // followed by the message.
        return dart.call(VIEW_CHANNEL, method, arguments).toString();
    }

    @Test
    public void startRegistersTheInstallerAndTheViewFactory() {
        // Starting the activity alone must register the APK handler and give the view factory the
        // same messenger.
        assertTrue(activity.messenger.handlers.containsKey(MainActivity.APK_CHANNEL));
        assertSame(activity.messenger, activity.webViewFactory.messenger);
    }

    @Test
    public void installApkOpensThePackageInstaller() throws Exception {
        File apk = new File(activity.getCacheDir(), "app.apk");
        // The file must exist, because a missing path gets an error reply below.
        assertTrue(apk.createNewFile());
        assertEquals("success true", dart.call(MainActivity.APK_CHANNEL, "installApk", Map.of("filePath", apk.getPath())).toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The content Uri is the app's file provider authority followed by the file's absolute
        // path.
        assertEquals("content://com.example.toolbox_app.fileprovider" + apk.getPath(), intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Exactly these flags are expected: a new task for the installer and read permission on
        // the content Uri.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
        // A call without filePath gets code INVALID_PATH; a path to no file gets the generic error
        // code, with the path in the message.
        assertEquals("error INVALID_PATH filePath 不能为空", dart.call(MainActivity.APK_CHANNEL, "installApk", Map.of()).toString());
        assertEquals("error error APK 文件不存在: /none.apk", dart.call(MainActivity.APK_CHANNEL, "installApk", Map.of("filePath", "/none.apk")).toString());
        // Any method other than installApk gets notImplemented.
        assertEquals("notImplemented", dart.call(MainActivity.APK_CHANNEL, "uninstall", null).toString());
    }

    @Test
    public void viewIsBuiltFromItsCreationParams() {
        X5WebPlatformView view = view();
        // The settings are read back from fields on the view's WebView.
        WebSettings settings = view.webView.settings;
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled && settings.allowFileAccess
                && settings.useWideViewPort && settings.loadWithOverviewMode);
        assertEquals(-1, settings.cacheMode);
        // The app's marker is appended to the existing user agent rather than replacing it.
        assertTrue(settings.userAgentString.endsWith(" ToolboxApp/1.0"));
        // With profileBridgeEnabled true, all three JavaScript interfaces are registered under
        // these names.
        assertEquals(Set.of("ToolboxProfileBridge", "ToolboxImageBridge", "ToolboxAppBridge"), view.webView.javascriptInterfaces.keySet());
        assertEquals("https://start.test/", view.webView.getUrl());
        assertSame(view.webView, view.getView());
        // With empty params there is no profile bridge and no initial load, so the view has no
        // URL.
        X5WebPlatformView plain = (X5WebPlatformView) activity.webViewFactory.create(activity, 4, Map.of());
        assertEquals(Set.of("ToolboxImageBridge", "ToolboxAppBridge"), plain.webView.javascriptInterfaces.keySet());
        assertNull(plain.webView.getUrl());
        // dispose must remove this view's channel handler from the messenger.
        plain.dispose();
        assertFalse(activity.messenger.handlers.containsKey("x5_webview_4"));
    }

    @Test
    public void channelLoadsReloadsAndTellsHistory() {
        WebView web = view().webView;
        // A fresh view holding only its start page has nothing to go back to.
        assertEquals("success false", call("canGoBack", null));
        assertEquals("success", call("loadUrl", Map.of("url", "https://next.test/")));
        assertEquals("https://next.test/", web.getUrl());
        assertEquals("success true", call("canGoBack", null));
        assertEquals("success", call("reload", null));
        // reload is counted on the WebView instead of changing its URL.
        assertEquals(1, web.reloadCount);
        assertEquals("error INVALID_URL URL不能为空", call("loadUrl", Map.of()));
        // Unknown view methods fall through to notImplemented.
        assertEquals("notImplemented", call("zoom", null));
    }

    @Test
    public void goBackSkipsTrapWarningAndRiskPages() {
        X5WebPlatformView view = view();
        // After this loop the history holds the start page, notrisk, trap, the warning page, a
        // subdomain of risk.test, risk.test with a trailing dot, and the current page.
        for (String url : Arrays.asList("https://notrisk.test/", "https://trap.test/", "https://warn.test/w?url=x",
                "https://a.risk.test/", "https://risk.test./p", "https://now.test/")) {
            view.webView.loadUrl(url);
        }
        // Adding the trap page to trapUrls directly lets the test check skipping without a real
        // blocked navigation.
        view.webViewClient.trapUrls.add("https://trap.test/");
        // Going back from the current page must pass over the trailing-dot risk host, the
        // subdomain, the warning page and the trap page. It lands on notrisk, which the dot-suffix
        // rule does not match.
        assertEquals("success true", call("goBack", null));
        assertEquals("https://notrisk.test/", view.webView.getUrl());
        // Once the start page is also a trap, nothing behind notrisk is acceptable, so goBack
        // reports false.
        view.webViewClient.trapUrls.add("https://start.test/");
        assertEquals("success false", call("goBack", null));
    }

    @Test
    public void riskNavigationIsBlocked() {
        X5WebPlatformView view = view();
        SafeWebViewClient client = (SafeWebViewClient) view.webView.webViewClient;
        // A host outside the list is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(view.webView, "https://ok.test/"));
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "https://m.Risk.test/x"));
        // The blocked address is percent-encoded into the warning page's url parameter and keeps
        // its original case.
        assertEquals("https://warn.test/w?url=https%3A%2F%2Fm.Risk.test%2Fx", view.webView.getUrl());
        // The page the view was on when the navigation was attempted is recorded, not the blocked
        // address.
        assertEquals(Set.of("https://start.test/"), client.trapUrls);
        // With an empty warning URL the navigation is still blocked, but nothing is loaded.
        SafeWebViewClient silent = new SafeWebViewClient(activity, List.of("risk.test"), "");
        assertTrue(silent.shouldOverrideUrlLoading(view.webView, "https://risk.test/"));
        // The history holds only the start page and the one warning page from the first block.
        assertEquals(2, view.webView.history.size());
    }

    @Test
    public void downloadIsHandedToTheDartSide() {
        // The listener's five arguments are forwarded as a map, with contentLength as a Long.
        view().webView.downloadListener.onDownloadStart("https://f.test/a.zip", "UA", "attachment", "application/zip", 42L);
        assertEquals("onDownloadStart", dart.received.get(0).method);
        assertEquals(Map.of("url", "https://f.test/a.zip", "userAgent", "UA", "contentDisposition", "attachment",
                "mimetype", "application/zip", "contentLength", 42L), dart.received.get(0).arguments);
    }

    @Test
    public void completeProfileRequestRunsThePageCallback() {
        WebView web = view().webView;
        // requestId is emitted as a JSON string with its quote escaped, while data is inserted as
        // raw JSON.
        assertEquals("success", call("completeProfileRequest", Map.of("requestId", "r\"1", "data", "{\"a\":1}")));
        assertEquals("window.ToolboxProfileBridgeClient.complete(\"r\\\"1\",{\"a\":1},null);", web.lastScript);
        // With error given instead of data, data becomes null and error becomes a quoted string.
        call("completeProfileRequest", Map.of("requestId", "r1", "error", "bad"));
        assertEquals("window.ToolboxProfileBridgeClient.complete(\"r1\",null,\"bad\");", web.lastScript);
        // A call without requestId is rejected with the generic error code.
        assertEquals("error error H5桥请求ID不能为空", call("completeProfileRequest", Map.of()));
    }

    @Test
    public void profileRequestReachesTheDartSide() {
        ProfileBridge bridge = (ProfileBridge) view().webView.javascriptInterfaces.get("ToolboxProfileBridge");
        // The request is posted to the main looper, so Dart hears nothing until the looper is
        // idled.
        bridge.request("r1", "updateProfile", "{}");
        assertTrue(dart.received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onProfileBridgeRequest", dart.received.get(0).method);
        assertEquals(Map.of("requestId", "r1", "action", "updateProfile", "payload", "{}"), dart.received.get(0).arguments);
        // Validation runs synchronously inside request: a blank id and an unsupported action each
        // throw IllegalArgumentException to the caller.
        assertEquals("H5桥请求ID不能为空", assertThrows(IllegalArgumentException.class, () -> bridge.request(" ", "getProfile", null)).getMessage());
        assertEquals("H5桥操作不受支持: delete", assertThrows(IllegalArgumentException.class, () -> bridge.request("r2", "delete", null)).getMessage());
    }

    @Test
    public void saveImageWritesThePngToTheAlbum() throws Exception {
        ImageSaveBridge bridge = (ImageSaveBridge) view().webView.javascriptInterfaces.get("ToolboxImageBridge");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Two saves happen below, so output streams are registered for the first two inserted row
        // ids, both writing into the same buffer.
        for (int id = 1; id <= 2; id++) {
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), written);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2x2 PNG makes the data decodable as an image.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = Base64.encodeToString(png.toByteArray(), 0);
        // The bytes are written synchronously; only the toast waits for the main looper.
        bridge.saveImage(data, "code");
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("code.png", inserted.get("_display_name"));
        assertEquals("image/png", inserted.get("mime_type"));
        // The image row is inserted under Pictures, with a PNG name built from the given name.
        assertEquals("Pictures", inserted.get("relative_path"));
        // The row is then published by an update that sets is_pending to 0.
        assertEquals(0, resolver.getUpdateStatements().get(0).getContentValues().get("is_pending"));
        // Bytes 1 to 3 of every PNG signature spell PNG, which confirms that the written data is a
        // PNG.
        assertEquals("PNG", new String(written.toByteArray(), 1, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // A blank name falls back to qrcode_ followed by digits.
        bridge.saveImage(data, " ");
        assertTrue(resolver.getInsertStatements().get(1).getContentValues().getAsString("_display_name").matches("qrcode_\\d+\\.png"));
        // Empty data and data that does not parse as an image are rejected with different
        // messages.
        assertEquals("图片数据不能为空", assertThrows(IllegalArgumentException.class, () -> bridge.saveImage("", "x")).getMessage());
        assertEquals("图片数据无法解析", assertThrows(IllegalArgumentException.class, () -> bridge.saveImage("aGVsbG8=", "x")).getMessage());
    }

    @Test
    public void appBridgeGivesTheAppName() {
        // The app name comes straight from the appName creation parameter.
        assertEquals("Toolbox", ((AppInfoBridge) view().webView.javascriptInterfaces.get("ToolboxAppBridge")).getAppName());
    }
}

/*
 * Builds an X5 web view for embedding as a platform view and connects it to its own method
 * channel, named from the view id. The constructor reads optional creation parameters: risk
 * domains, a warning URL, a profile-bridge flag, an app name and a start URL. It then configures
 * the settings, installs a SafeWebViewClient and the JavaScript bridges, and loads the URL. Calls
 * from the other side arrive in onMethodCall. goBack goes through smartGoBack, which reads the
 * trap URLs and risk rules held by the client. dispose detaches the channel handler before
 * destroying the view.
 */
package app.bridge;

import app.callbacks.IndexedListener;

import format.Concat;

import web.SafeWebViewClient;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;
import channel.Messenger;
import channel.PlatformChannel;

import android.content.Context;
import android.util.Log;
import android.view.View;

import collections.EmptyItems;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import text.StringFunctions;

public final class X5WebPlatformView implements io.flutter.plugin.platform.PlatformView, CallHandler {
    public final WebView webView;
    public final PlatformChannel methodChannel;
    public final SafeWebViewClient webViewClient;

    public X5WebPlatformView(Context context, int viewId, Map<String, ? extends Object> creationParams, Messenger messenger) {
        List riskDomains;
        this.webView = new WebView(context);
        // The name depends on viewId, so each embedded view gets its own channel and the other
        // side must build the same name to reach it.
        String channelName = Concat.join(viewId, "x5_webview_");
        this.methodChannel = new PlatformChannel(messenger, channelName);
        this.methodChannel.setCallHandler(this);
        Object riskDomainsObj = creationParams != null ? creationParams.get("riskDomains") : null;
        // riskDomains must be a list of maps with a string "domain"; other entries are skipped, so
        // [{domain:"a.com"}, {x:1}, "b.com"] yields ["a.com"], and a missing or non-list value
        // gives an empty list.
        List<Map> riskDomainList = riskDomainsObj instanceof List ? (List) riskDomainsObj : null;
        if (riskDomainList != null) {
            List<String> riskDomainsList = new ArrayList<>();
            for (Object entry : riskDomainList) {
                Map riskMap = entry instanceof Map ? (Map) entry : null;
                Object domainObj = riskMap != null ? riskMap.get("domain") : null;
                String domain = domainObj instanceof String ? (String) domainObj : null;
                if (domain != null) riskDomainsList.add(domain);
            }
            riskDomains = riskDomainsList;
        } else {
            riskDomains = EmptyItems.INSTANCE;
        }
        Object warningUrlObj = creationParams != null ? creationParams.get("riskWarningUrl") : null;
        String warningUrl = warningUrlObj instanceof String ? (String) warningUrlObj : null;
        // A missing warning URL becomes an empty string, which smartGoBack treats as there being
        // no warning page.
        String riskWarningUrl = warningUrl != null ? warningUrl : "";
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(-1);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 12; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36 ToolboxApp/1.0");
        // The client keeps the risk domains and warning URL, and smartGoBack later reads them back
        // from it.
        this.webViewClient = new SafeWebViewClient(webView.getContext(), riskDomains, riskWarningUrl);
        webView.setWebViewClient(this.webViewClient);
        webView.setDownloadListener(new IndexedListener(11, this));
        Object bridgeFlagObj = creationParams != null ? creationParams.get("profileBridgeEnabled") : null;
        // Only a real Boolean true enables the profile bridge; a string "true" or a missing key
        // leaves it off.
        boolean profileEnabled = (bridgeFlagObj instanceof Boolean) ? (Boolean) bridgeFlagObj : false;
        if (profileEnabled) {
            // Page scripts see this object under the global name ToolboxProfileBridge; the image
            // and app-info bridges below are always added.
            this.webView.addJavascriptInterface(new ProfileBridge(this.methodChannel), "ToolboxProfileBridge");
        }
        this.webView.addJavascriptInterface(new ImageSaveBridge(context), "ToolboxImageBridge");
        Object appNameObj = creationParams != null ? creationParams.get("appName") : null;
        String appNameString = appNameObj instanceof String ? (String) appNameObj : null;
        String appName = appNameString != null ? appNameString : "";
        this.webView.addJavascriptInterface(new AppInfoBridge(appName), "ToolboxAppBridge");
        Object urlObj = creationParams != null ? creationParams.get("url") : null;
        String initialUrl = urlObj instanceof String ? (String) urlObj : null;
        // Without a non-empty start URL the view stays blank until a loadUrl channel call arrives.
        if (initialUrl == null || initialUrl.length() == 0) {
            return;
        }
        this.webView.loadUrl(initialUrl);
    }

    @Override
    public final View getView() {
        return webView;
    }

    @Override
    public final void dispose() {
        // The handler is cleared first so that channel calls arriving after dispose never reach
        // the destroyed web view.
        methodChannel.setCallHandler(null);
        webView.destroy();
    }

    @Override
    public final void onMethodCall(ChannelCall call, CallResult result) {
        String script;
        String method = call.method;
        if (method == null) {
            result.notImplemented();
            return;
        }
        // The switch uses the string's hashCode, and each case checks equals as well, so a
        // different method with the same hash still gets notImplemented.
        switch (method.hashCode()) {
            case -1241591313:
                if (!method.equals("goBack")) {
                    result.notImplemented();
                    return;
                } else {
                    // True means the view moved back to a clean entry; false means every earlier
                    // entry was unsafe or none existed, and the view did not move.
                    Boolean wentBack = smartGoBack();
                    result.success(wentBack);
                    return;
                }
            case -934641255:
                if (!method.equals("reload")) {
                    result.notImplemented();
                    return;
                } else {
                    webView.reload();
                    result.success(null);
                    return;
                }
            case -317054497:
                if (!method.equals("canGoBack")) {
                    result.notImplemented();
                    return;
                } else {
                    // This reports plain history, so it can be true even when smartGoBack would
                    // find no clean entry.
                    result.success(webView.canGoBack());
                    return;
                }
            case 336631465:
                if (!method.equals("loadUrl")) {
                    result.notImplemented();
                    return;
                } else {
                    // A null url is reported as INVALID_URL, but an empty string is passed to
                    // loadUrl unchanged.
                    String loadUrl = (String) call.argument("url");
                    if (loadUrl != null) {
                        webView.loadUrl(loadUrl);
                        result.success(null);
                        return;
                    }
                    result.error("INVALID_URL", "URL不能为空", null);
                    return;
                }
            case 1423992383:
                if (!method.equals("completeProfileRequest")) {
                    result.notImplemented();
                    return;
                } else {
                    String requestId = (String) call.argument("requestId");
                    if (requestId == null) {
                        // A missing request id throws instead of being reported as an error
                        // result.
                        throw new IllegalArgumentException("H5桥请求ID不能为空");
                    }
                    String dataObj = (String) call.argument("data");
                    // data is inserted as raw script text, so it must already be serialized JSON,
                    // while error is quoted as a string; for requestId r1, data {"a":1} and no
                    // error the script is
                    // window.ToolboxProfileBridgeClient.complete("r1",{"a":1},null);
                    String data = dataObj != null ? dataObj : "null";
                    String errorObj = (String) call.argument("error");
                    String error = errorObj != null ? JSONObject.quote(errorObj) : "null";
                    script = "window.ToolboxProfileBridgeClient.complete(" + JSONObject.quote(requestId) + "," + data + "," + error + ");";
                    webView.evaluateJavascript(script, null);
                    result.success(null);
                    return;
                }
            default:
                result.notImplemented();
                return;
        }
    }

    // Goes back to the nearest history entry that is not a trap page, the risk warning page or on a risk domain.
    private boolean smartGoBack() {
        WebBackForwardList history = webView.copyBackForwardList();
        int currentIndex = history.getCurrentIndex();
        // Walks from the entry just before the current one down to index 0, so the nearest clean
        // page wins.
        for (int index = currentIndex - 1; index > -1; index--) {
            WebHistoryItem item = history.getItemAtIndex(index);
            String url = item != null ? item.getUrl() : null;
            boolean trap = url != null && webViewClient.trapUrls.contains(url);
            String warningPageUrl = webViewClient.riskWarningUrl;
            boolean warning;
            // The query string is ignored on both sides, so "page?a=1" matches a warning URL
            // "page?b=2"; a blank warning URL or an empty entry URL never counts as the warning
            // page.
            if (url != null && url.length() != 0 && !StringFunctions.isBlank(warningPageUrl)) {
                String warningBase = StringFunctions.substringBefore(warningPageUrl, "?");
                warning = StringFunctions.substringBefore(url, "?").equals(warningBase);
            } else {
                warning = false;
            }
            boolean risk = webViewClient.isRiskUrl(url);
            Log.d("X5WebView", "[诊断] smartGoBack 检查 i=" + index + " url=" + url + " trap=" + trap
                    + " warning=" + warning + " risk=" + risk);
            if (trap || warning || risk) {
                continue;
            }
            // delta is negative, for example current 5 and clean entry 2 give -3, which
            // goBackOrForward treats as three steps back.
            int delta = index - currentIndex;
            Log.d("X5WebView", "[诊断] smartGoBack 跳到干净页 i=" + index + " delta=" + delta);
            webView.goBackOrForward(delta);
            return true;
        }
        Log.d("X5WebView", "[诊断] smartGoBack 无干净页可退");
        // Reached when no earlier entry is clean, leaving the view on the current page.
        return false;
    }
}

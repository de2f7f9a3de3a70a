/*
 * A WebView client that checks each navigation the page starts, matching its host against a list
 * of domains. A match cancels the load and records the page the view was on in trapUrls. When a
 * warning URL is configured, the client also loads that page with the blocked address added as its
 * url query parameter. All other navigations return false and load normally.
 */
package web;

import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import text.StringFunctions;

// Keeps the page away from risk domains: such a navigation is blocked and the warning page shown instead.
public final class SafeWebViewClient extends WebViewClient {
    /**
     * Elements are read as Strings and may differ in case or carry trailing dots; both are
     * normalised before comparison.
     */
    public final List riskDomains;
    public final String riskWarningUrl;
    /**
     * Pages the view was on when a navigation to a risk domain was blocked; entries are only ever
     * added here.
     */
    public final Set<String> trapUrls = new HashSet<>();

    public SafeWebViewClient(Context context, List riskDomains, String riskWarningUrl) {
        this.riskDomains = riskDomains;
        this.riskWarningUrl = riskWarningUrl;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!isRiskUrl(url)) {
            return false;
        }
        // The page the view is on is recorded, not the blocked target; a view with no URL yet
        // records nothing.
        String from = view.getUrl();
        if (from != null) {
            trapUrls.add(from);
        }
        if (!StringFunctions.isBlank(riskWarningUrl)) {
            // appendQueryParameter percent-encodes the target, so its scheme, slashes and path
            // arrive intact as a single parameter value.
            view.loadUrl(Uri.parse(riskWarningUrl).buildUpon().appendQueryParameter("url", url).build().toString());
        }
        // True is returned even when no warning page is configured, so the navigation is dropped
        // and nothing is loaded.
        return true;
    }

    // A url is risky when its host is a risk domain or below one.
    public final boolean isRiskUrl(String url) {
        boolean risk = false;
        if (url != null && url.length() != 0) {
            String host = Uri.parse(url).getHost();
            // A URL whose host cannot be read is never treated as risky.
            if (host != null) {
                // Both sides are lower-cased with Locale.ROOT and stripped of trailing dots, so
                // host "M.Risk.Test." matches domain "risk.test".
                String normalizedHost = StringFunctions.trimEnd(host.toLowerCase(Locale.ROOT), '.');
                for (Object domainObj : (Iterable<?>) riskDomains) {
                    String domain = StringFunctions.trimEnd(((String) domainObj).toLowerCase(Locale.ROOT), '.');
                    // The leading dot in the suffix test keeps look-alike hosts out: with domain
                    // risk.test, host a.risk.test matches but notrisk.test does not.
                    if (normalizedHost.equals(domain) || normalizedHost.endsWith("." + domain)) {
                        risk = true;
                        break;
                    }
                }
            }
        }
        return risk;
    }
}

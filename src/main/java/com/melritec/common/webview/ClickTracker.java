package com.melritec.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.core.network.NetworkConfig;
import com.melritec.core.uitls.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import appcontext.AppContextHolder;
import com.melritec.common.webview.offlinepkg.WebLogStore;

/**
 * The app's web pages: their host and trusted hosts, the web view settings, the JS APIs a page gets, the
 * protection rules from the remote config ("webview_protection": trusted_hosts, blocked_hosts, block_js_dialog),
 * and the load reports.
 */
public final class ClickTracker {
    /** Setting that points the web pages at another host than the API's. */
    public static final String WEB_URL_PROPERTY = "app.web.url";
    private static final String TAG = "ClickTracker";

    private static final Set<String> trustedHosts = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Set<String> blockedHosts = Collections.synchronizedSet(new LinkedHashSet<>());
    private static volatile boolean blockJsDialog = false;

    private ClickTracker() {
    }

    // ---- hosts ----

    /** Origin of the app's web pages, without a trailing slash. */
    public static String getBaseUrl() {
        String url = System.getProperty(WEB_URL_PROPERTY, NetworkConfig.getInstance().getBaseUrl());
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    public static String getHost() {
        return getBaseUrl();
    }

    /** Base URL of the token exchange. */
    public static String getTokenParam() {
        return getBaseUrl();
    }

    /** Base URL of the offline package service. */
    public static String getAppVersion() {
        return getBaseUrl();
    }

    public static String getTrackId() {
        return getBaseUrl();
    }

    public static String getSpaUrlPrefix() {
        return getBaseUrl() + "/spa";
    }

    public static boolean isSpaUrl(String url) {
        return url != null && url.startsWith(getSpaUrlPrefix());
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }

    /** The app's own web and API hosts, their subdomains, and the hosts the remote config trusts. */
    public static boolean isTrustedHost(String url) {
        String host = hostOf(url);
        if (host.isEmpty()) return false;
        Set<String> trusted;
        synchronized (trustedHosts) {
            trusted = new LinkedHashSet<>(trustedHosts);
        }
        trusted.add(hostOf(getBaseUrl()));
        trusted.add(NetworkConfig.getInstance().getDomain().toLowerCase(Locale.ROOT));
        for (String t : trusted) {
            if (!t.isEmpty() && (host.equals(t) || host.endsWith("." + t))) return true;
        }
        return false;
    }

    public static boolean isInWhitelist(String url) {
        return isTrustedHost(url);
    }

    // ---- urls ----

    public static String formatUrl(String url) {
        return url == null ? null : url.trim();
    }

    /** A "lightning" link names a page independent of the environment: it opens on the current web host. */
    public static String convertLightningUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(getBaseUrl());
        if (uri.getHost() == null || base.getHost() == null) return url;
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    private static String appendIfMissing(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) return url;
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(key) != null) return url;
        return uri.buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** Adds the language, theme and platform a page renders for. */
    public static String appendCommonParams(String url) {
        Context context = AppContextHolder.getContext();
        url = appendIfMissing(url, "lang", Locale.getDefault().toLanguageTag());
        url = appendIfMissing(url, "theme", isNightMode(context) ? "dark" : "light");
        return appendIfMissing(url, "platform", "android");
    }

    /** Adds the app version the page can adapt to. */
    public static String appendExtraParams(String url) {
        String version = "";
        try {
            Context context = AppContextHolder.getContext();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return appendIfMissing(url, "app_version", version);
    }

    // ---- protection ----

    public static void updateProtectionConfig(JSONObject config) {
        if (config == null) return;
        fill(trustedHosts, config.optJSONArray("trusted_hosts"));
        fill(blockedHosts, config.optJSONArray("blocked_hosts"));
        blockJsDialog = config.optBoolean("block_js_dialog", false);
    }

    private static void fill(Set<String> set, JSONArray array) {
        synchronized (set) {
            set.clear();
            if (array == null) return;
            for (int i = 0; i < array.length(); i++) {
                String v = array.optString(i);
                if (!TextUtils.isEmpty(v)) set.add(v.toLowerCase(Locale.ROOT));
            }
        }
    }

    public static boolean isBlocked(String url) {
        String host = hostOf(url);
        synchronized (blockedHosts) {
            for (String b : blockedHosts) {
                if (host.equals(b) || host.endsWith("." + b)) return true;
            }
        }
        return false;
    }

    /** JS dialogs of untrusted pages are dropped while the remote config blocks them. */
    public static boolean isJsDialogAllowed(String url, String message) {
        return !blockJsDialog || isTrustedHost(url);
    }

    /** The answer a blocked resource gets instead of its content. */
    public static WebResourceResponse blockedResponse(String url) {
        reportEvent(url, "blocked");
        return new WebResourceResponse("text/plain", "UTF-8", 403, "Forbidden", new HashMap<>(),
                new ByteArrayInputStream(new byte[0]));
    }

    // ---- web views ----

    public static void initSettings(WebView webView) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String agent = settings.getUserAgentString();
        if (agent == null || !agent.contains(" LBApp")) settings.setUserAgentString((agent == null ? "" : agent) + " LBApp");
    }

    public static void setupWebView(WebView webView) {
        setupWebView(webView, true);
    }

    /** Settings, and cookies accepted (third-party ones only for pages that get the app's headers). */
    public static void setupWebView(WebView webView, boolean needsHeaders) {
        if (webView == null) return;
        initSettings(webView);
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        cookies.setAcceptThirdPartyCookies(webView, needsHeaders);
        applySkin(webView);
    }

    public static void setup(WebView webView) {
        setupWebView(webView);
    }

    public static void initWebView(WebView webView) {
        setupWebView(webView, true);
    }

    /** Lets web content be inspected in debug builds. */
    public static void setup(Context context) {
        WebView.setWebContentsDebuggingEnabled(!AppContextHolder.INSTANCE.isRelease());
    }

    private static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Tells the page the app's theme. */
    public static void applySkin(WebView webView) {
        if (webView instanceof LBWebView) {
            ((LBWebView) webView).callHandler("updateTheme",
                    new Object[]{isNightMode(webView.getContext()) ? "dark" : "light"}, null);
        }
    }

    public static void applyWebSkin(WebView webView) {
        applySkin(webView);
    }

    /** Makes the page's JS API from its class and adds it to the web view. */
    public static WebViewBridge registerJsApi(Activity activity, LBWebView webView, Class<?> api) {
        Class<?> type = api == null ? LBJsApi.class : api;
        Lifecycle lifecycle = activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
        Object bridge = null;
        try {
            for (Constructor<?> c : type.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 3 && p[0].isInstance(webView) && p[1].isInstance(activity)) {
                    bridge = c.newInstance(webView, activity, lifecycle);
                } else if (p.length == 2 && p[0].isInstance(webView) && p[1].isInstance(activity)) {
                    bridge = c.newInstance(webView, activity);
                } else if (p.length == 1 && p[0].isInstance(activity)) {
                    bridge = c.newInstance(activity);
                }
                if (bridge != null) break;
            }
        } catch (ReflectiveOperationException e) {
            LogUtils.debug(TAG, "cannot create " + type.getName() + ": " + e);
        }
        if (bridge == null) return null;
        addJsApi(webView, bridge);
        return bridge instanceof WebViewBridge ? (WebViewBridge) bridge : null;
    }

    public static WebViewBridge addJavascriptObject(Activity activity, LBWebView webView, Class<?> api) {
        return registerJsApi(activity, webView, api);
    }

    public static void addJsApi(LBWebView webView, Object api) {
        if (webView != null && api != null) webView.addJavascriptObject(api, null);
    }

    // ---- reports ----

    public static void track(String event) {
        LogUtils.debug(TAG, "track " + event);
    }

    public static void reportEvent(String url, String event) {
        WebLogStore.append(event + " " + url);
    }

    public static void reportError(String url, int code, String detail) {
        WebLogStore.append("error " + code + " " + url + " " + detail);
    }

    public static void reportLoadError(String url, int code, String message) {
        WebLogStore.append("load error " + code + " " + url + " " + message);
    }

    public static void reportPageFinished(String startUrl, String url, WebView view) {
        WebLogStore.append("finished " + url + (TextUtils.equals(startUrl, url) ? "" : " (from " + startUrl + ")"));
    }
}

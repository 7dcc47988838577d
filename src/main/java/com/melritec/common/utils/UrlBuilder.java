package com.melritec.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import com.melritec.common.global.constant.CommonConst;

/** URL helpers: a relative link is resolved on the web host, query parameters are appended encoded. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(String url) {
        return CommonConst.LinkUrlBuilder.resolveUrl(url);
    }

    public static String build(String url, Map<String, ?> params) {
        return appendParams(build(url), params);
    }

    public static String buildUrl(String url) {
        return build(url);
    }

    public static String buildUrl(String url, Map<String, ?> params) {
        return build(url, params);
    }

    public static String appendParams(String url, Map<String, ?> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    /** The last path segment of the URL: https://h/a/b.js?x=1 gives b.js. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    public static String getQueryParameter(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getPagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /** The URL's host, with ":port" when the URL names a port (http://h:8080/x gives h:8080). */
    public static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }

    /** A page from the app's own files (file: or the bundled assets). */
    public static boolean isLocalUrl(String url) {
        return url != null && (url.startsWith("file:") || url.startsWith("content:"));
    }

    public static boolean isRelativeUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("://") && !url.startsWith("//");
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost());
    }
}

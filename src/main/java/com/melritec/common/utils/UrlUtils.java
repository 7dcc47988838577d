package com.melritec.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Parts of URLs. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The URL's host; "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}

package com.melritec.common.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;

/** Headers that every request of the app carries. */
public final class CommonHeaders {
    private CommonHeaders() {
    }

    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        String version = "";
        try {
            Context context = AppContextHolder.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        headers.put("x-platform", "android");
        headers.put("x-app-version", version);
        headers.put("x-os-version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        headers.put("User-Agent", "Android/" + Build.VERSION.RELEASE + " " + Build.MODEL + " App/" + version);
        return headers;
    }
}

package com.melritec.common.utils;

import com.melritec.core.uitls.DeviceUtils2;

import prefs.SharedPrefs;

/** Whether the server offers a newer build than the running one (as the last update check found). */
public final class VersionUtils {
    private static final String KEY_LATEST = "latest_version_code";

    private VersionUtils() {
    }

    public static boolean hasNewVersion() {
        return SharedPrefs.INSTANCE.getInt(KEY_LATEST, 0) > DeviceUtils2.getVersionCode();
    }

    static void setLatestVersionCode(int versionCode) {
        SharedPrefs.INSTANCE.put(KEY_LATEST, versionCode);
    }
}

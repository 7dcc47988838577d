package com.melritec.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import appcontext.AppContextHolder;
import prefs.SharedPrefs;

/** Build facts of the app: distribution channel and debug build. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The manifest meta-data "CHANNEL", or "official". */
    public static String getChannel() {
        try {
            ApplicationInfo info = AppContextHolder.getContext().getPackageManager().getApplicationInfo(
                    AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String channel = meta == null ? null : meta.getString("CHANNEL");
            return channel == null || channel.isEmpty() ? "official" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "official";
        }
    }

    public static boolean isDebug() {
        return !AppContextHolder.isRelease();
    }

    public static boolean isDebugBuild() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /** Certificate pinning may be switched off in debug builds only. */
    public static boolean isPinningOptional() {
        return isDebug();
    }

    public static boolean isTimeTradeEnabled() {
        return SharedPrefs.getBoolean("time_trade_enabled");
    }
}

package com.melritec.core.uitls;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import appcontext.AppContextHolder;

import com.melritec.core.multilingual.LanguageUtils;

/** Device id and language for request headers and tracking. */
public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    /** The advertising id: none, as no ad services are part of this build. */
    public static String getIdfa() {
        return "";
    }

    public static String getLanguage() {
        return LanguageUtils.getLanguage();
    }

    /** The app's version code; 0 when the package manager does not know the app. */
    public static int getVersionCode() {
        try {
            PackageInfo info = AppContextHolder.getContext().getPackageManager()
                    .getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** A large screen (at least 600dp on its shorter side). */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isArm64() {
        for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
            if (abi.startsWith("arm64")) {
                return true;
            }
        }
        return false;
    }

    /** The name of this app's process with the pid; the package name when the system does not list it. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

/*
 * Keeps a process-wide app status and relaunches the app from its launcher entry whenever that
 * status is anything other than STATUS_NORMAL. Each early exit in restartApp logs its reason
 * through LogUtils.record. setAppStatus logs both the old and the new value before it stores the
 * new one.
 */
package com.melritec.common.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melritec.core.uitls.LogUtils;

public class LowMemoryKillerHelper {

    public static final String TAG = "LowMemoryKillerHelper";

    public static final int STATUS_BACKGROUND = 0;
    public static final int STATUS_NORMAL = 1;
    /**
     * A static int starts at 0, which equals STATUS_BACKGROUND. restartApp therefore relaunches
     * the app if it is called before any setAppStatus(STATUS_NORMAL). Writing this field directly
     * skips the log in setAppStatus.
     */
    public static int appStatus;

    /**
     * Relaunches the app through its launcher intent unless the app status is normal.
     */
    public static void restartApp(Activity activity) {
        if (appStatus == STATUS_NORMAL) {
            LogUtils.record(TAG, "APP_STATUS = APP_STATUS_NORMAL");
            return;
        }
        if (activity == null) {
            LogUtils.record(TAG, "activity = null");
            return;
        }
        String packageName = activity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.record(TAG, "packageName isEmpty");
            return;
        }
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            LogUtils.record(TAG, "launchIntent = null");
            return;
        }
        LogUtils.record(TAG, "startActivity");
        // CLEAR_TASK together with NEW_TASK removes the current task and starts the launcher
        // activity as the root of a fresh one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(launchIntent);
    }

    public static void setAppStatus(int newAppStatus) {
        LogUtils.record(TAG, "oldAppStatus = " + appStatus + "...newAppStatus = " + newAppStatus);
        appStatus = newAppStatus;
    }
}

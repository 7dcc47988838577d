package com.melritec.core.uitls.stutusbar;

import android.app.Activity;

import appcontext.AppContextHolder;

/** Whether the phone's screen has a notch. */
public final class NotchUtils {
    private NotchUtils() {
    }

    /** True when the window of the activity in front reports a display cutout. */
    public static boolean isNotchScreen() {
        Activity activity = AppContextHolder.currentActivity();
        return activity != null && StatusBarUtils.hasCutout(activity, activity.getWindow());
    }
}

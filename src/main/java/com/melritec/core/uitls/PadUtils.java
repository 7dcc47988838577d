package com.melritec.core.uitls;

import android.app.Activity;
import android.content.res.Configuration;

/** Tablet check and activity liveness. */
public final class PadUtils {
    private PadUtils() {
    }

    /** A large or extra-large screen. */
    public static boolean isPad(Activity activity) {
        if (activity == null) {
            return false;
        }
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }
}

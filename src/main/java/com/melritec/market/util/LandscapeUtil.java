package com.melritec.market.util;

import android.app.Activity;
import android.content.res.Configuration;

import appcontext.AppContextHolder;

/**
 * The stock detail page's landscape state.
 */
public final class LandscapeUtil {
    private LandscapeUtil() {
    }

    /** Whether the page in front is already shown in landscape (a landscape detail page is open). */
    public static boolean isLandscapeOpened() {
        Activity activity = AppContextHolder.currentActivity();
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

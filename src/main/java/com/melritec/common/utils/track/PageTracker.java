package com.melritec.common.utils.track;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics of page views: the page name, category and tab of the current page. Analytics services are not part of this build, so events go to the log.
 */
public final class PageTracker {
    private static final String TAG = "PageTracker";
    public static final PageTracker instance = new PageTracker();
    public static final PageTracker INSTANCE = instance;

    private PageTracker() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void clear(Object... args) {
        log("clear", args);
    }

    public static void onPageEnd(Object... args) {
        log("onPageEnd", args);
    }

    public static void onPageStart(Object... args) {
        log("onPageStart", args);
    }

    public static void setPageCategory(Object... args) {
        log("setPageCategory", args);
    }

    private static volatile String pageName = "";

    /** The page name last set. */
    public static String getPageName() {
        return pageName;
    }

    public static void setPageName(Object... args) {
        pageName = args.length > 0 && args[0] != null ? args[0].toString() : "";
        log("setPageName", args);
    }

    public static void setTabName(Object... args) {
        log("setTabName", args);
    }

    public static void setContentId(Object... args) {
        log("setContentId", args);
    }

    public static void setContentText(Object... args) {
        log("setContentText", args);
    }

    public void end(Object... args) {
        log("end", args);
    }

}

package com.melritec.common.utils.track;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics of news and live reading: actions, exits and read time. Analytics services are not part of this build, so events go to the log.
 */
public final class StockTracker {
    private static final String TAG = "StockTracker";
    public static final StockTracker instance = new StockTracker();
    public static final StockTracker INSTANCE = instance;

    private StockTracker() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void start(Object... args) {
        log("start", args);
    }

    public static void startLiveTiming(Object... args) {
        log("startLiveTiming", args);
    }

    public static void stop(Object... args) {
        log("stop", args);
    }

    public static void trackAction(Object... args) {
        log("trackAction", args);
    }

    public static void trackArticleClick(Object... args) {
        log("trackArticleClick", args);
    }

    public static void trackArticleExposure(Object... args) {
        log("trackArticleExposure", args);
    }

    public static void trackClick(Object... args) {
        log("trackClick", args);
    }

    public static void trackExit(Object... args) {
        log("trackExit", args);
    }

    public static void trackLiveExit(Object... args) {
        log("trackLiveExit", args);
    }

    public static void trackReadProgress(Object... args) {
        log("trackReadProgress", args);
    }

    public static void trackStockEvent(Object... args) {
        log("trackStockEvent", args);
    }

    public static void trackTabSelected(Object... args) {
        log("trackTabSelected", args);
    }

}

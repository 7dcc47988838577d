package com.melritec.common.utils.track;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics of market and stock detail: clicks, chart actions and exposures. Analytics services are not part of this build, so events go to the log.
 */
public final class TrackUtils2 {
    private static final String TAG = "TrackUtils2";
    public static final TrackUtils2 instance = new TrackUtils2();
    public static final TrackUtils2 INSTANCE = instance;

    private TrackUtils2() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void reportIndicators(Object... args) {
        log("reportIndicators", args);
    }

    public static void trackAiClick(Object... args) {
        log("trackAiClick", args);
    }

    public static void trackAiExposure(Object... args) {
        log("trackAiExposure", args);
    }

    public static void trackButtonClick(Object... args) {
        log("trackButtonClick", args);
    }

    public static void trackChartAction(Object... args) {
        log("trackChartAction", args);
    }

    public static void trackChartClick(Object... args) {
        log("trackChartClick", args);
    }

    public static void trackClick(Object... args) {
        log("trackClick", args);
    }

    public static void trackClickWithParams(Object... args) {
        log("trackClickWithParams", args);
    }

    public static void trackClickWithParams(String page, String element, java.util.function.Consumer<java.util.Map<String, Object>> params) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        params.accept(map);
        log("trackClickWithParams", page, element, map);
    }

    public static void trackElementClick(Object... args) {
        log("trackElementClick", args);
    }

    public static void trackEvent(Object... args) {
        log("trackEvent", args);
    }

    public static void trackExposure(Object... args) {
        log("trackExposure", args);
    }

    public static void trackKlineIndicator(Object... args) {
        log("trackKlineIndicator", args);
    }

    public static void trackMarketElementClick(Object... args) {
        log("trackMarketElementClick", args);
    }

    public static void trackMarketElementClick(String page, String element, java.util.function.Consumer<java.util.Map<String, Object>> params) {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        params.accept(map);
        log("trackMarketElementClick", page, element, map);
    }

    public static void trackSearchClick(Object... args) {
        log("trackSearchClick", args);
    }

    public static void trackSearchExposure(Object... args) {
        log("trackSearchExposure", args);
    }

    public static void trackStockDetailParams(Object... args) {
        log("trackStockDetailParams", args);
    }

    public void track(Object... args) {
        log("track", args);
    }

}

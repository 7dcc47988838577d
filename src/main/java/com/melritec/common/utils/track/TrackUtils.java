package com.melritec.common.utils.track;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics of community content: clicks and exposures of articles, topics, hashtags, authors and lives. Analytics services are not part of this build, so events go to the log.
 */
public final class TrackUtils {
    private static final String TAG = "TrackUtils";
    public static final TrackUtils instance = new TrackUtils();
    public static final TrackUtils INSTANCE = instance;

    private TrackUtils() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void trackArticleExposure(Object... args) {
        log("trackArticleExposure", args);
    }

    public static void trackAuthorExposure(Object... args) {
        log("trackAuthorExposure", args);
    }

    public static void trackClick(Object... args) {
        log("trackClick", args);
    }

    public static void trackContentClick(Object... args) {
        log("trackContentClick", args);
    }

    public static void trackEvent(Object... args) {
        log("trackEvent", args);
    }

    public static void trackExposure(Object... args) {
        log("trackExposure", args);
    }

    public static void trackHashtagClick(Object... args) {
        log("trackHashtagClick", args);
    }

    public static void trackHashtagExposure(Object... args) {
        log("trackHashtagExposure", args);
    }

    public static void trackInteraction(Object... args) {
        log("trackInteraction", args);
    }

    public static void trackLiveClick(Object... args) {
        log("trackLiveClick", args);
    }

    public static void trackLiveExposure(Object... args) {
        log("trackLiveExposure", args);
    }

    public static void trackPinnedExposure(Object... args) {
        log("trackPinnedExposure", args);
    }

    public static void trackTopicClick(Object... args) {
        log("trackTopicClick", args);
    }

    public static void trackTopicExposure(Object... args) {
        log("trackTopicExposure", args);
    }

    public static void trackUserClick(Object... args) {
        log("trackUserClick", args);
    }

    public static void trackWatchlistElement(Object... args) {
        log("trackWatchlistElement", args);
    }

}

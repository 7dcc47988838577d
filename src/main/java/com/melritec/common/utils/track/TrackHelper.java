package com.melritec.common.utils.track;

import android.util.Log;

import java.util.Arrays;

/**
 * Analytics of pop-ups, tabs and views by page and element. Analytics services are not part of this build, so events go to the log.
 */
public final class TrackHelper {
    private static final String TAG = "TrackHelper";
    public static final TrackHelper instance = new TrackHelper();
    public static final TrackHelper INSTANCE = instance;

    private TrackHelper() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void setViewTrack(Object... args) {
        log("setViewTrack", args);
    }

    public static void track(Object... args) {
        log("track", args);
    }

    public static void trackEvent(Object... args) {
        log("trackEvent", args);
    }

    public static void trackTab(Object... args) {
        log("trackTab", args);
    }

}

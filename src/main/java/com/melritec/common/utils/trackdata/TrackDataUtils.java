package com.melritec.common.utils.trackdata;

import android.util.Log;

import com.melritec.common.utils.track.PageTracker;

import java.util.Arrays;

/**
 * Analytics events with properties, timers and reports. Analytics services are not part of this
 * build, so events go to the log.
 */
public final class TrackDataUtils {
    private static final String TAG = "TrackData";

    private TrackDataUtils() {
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + Arrays.toString(args));
    }

    public static void track(String event, Object properties) {
        log(event, properties);
    }

    public static void trackEvent(String event, Object properties) {
        log(event, properties);
    }

    public static void trackTimerStart(String event) {
        log("timerStart:" + event);
    }

    public static void trackTimerEnd(String event, Object properties) {
        log("timerEnd:" + event, properties);
    }

    public static void report(Object... args) {
        log("report", args);
    }

    public static void updateAccountProperties(Object account) {
        log("accountProperties", account);
    }

    /** The page the user came from: the page last named to PageTracker. */
    public static String getRefer() {
        return PageTracker.getPageName();
    }

    /** The tracking name of a key (the key itself). */
    public static String getTrackName(String key) {
        return key;
    }

    public static String getDynamicSuperPageParameter() {
        return PageTracker.getPageName();
    }
}

package com.melritec.common.tracker;

import android.util.Log;

/** Analytics stand-in (no analytics SDK in this build): API timing records are written to the device log. */
public final class ApiTracker {
    private static final String TAG = "ApiTracker";

    private ApiTracker() {
    }

    /** Records when an order's socket update (kind "0"/"1") arrived. */
    public static void addApiWs(String orderId, String kind, long time) {
        Log.d(TAG, "ws " + kind + " " + orderId + " at " + time);
    }
}

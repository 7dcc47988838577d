package com.melritec.common.utils;

import android.os.SystemClock;

/** Tells a second tap within half a second of the last one, so it can be ignored. */
public final class FastClickUtils {
    private static final long INTERVAL_MILLIS = 500;
    private static long lastClick;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < INTERVAL_MILLIS;
        if (!fast) {
            lastClick = now;
        }
        return fast;
    }
}

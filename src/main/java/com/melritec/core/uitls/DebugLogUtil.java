package com.melritec.core.uitls;

import android.util.Log;

/** Debug-only log lines. */
public final class DebugLogUtil {
    private DebugLogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

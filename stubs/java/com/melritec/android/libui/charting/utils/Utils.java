package com.melritec.android.libui.charting.utils;

import android.graphics.Paint;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): text
 * measures. Only what the callers use.
 */
public final class Utils {
    private Utils() {
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }
}

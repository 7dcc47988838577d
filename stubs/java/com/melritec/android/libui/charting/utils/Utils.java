package com.melritec.android.libui.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): text
 * measures and small measures. Only what the callers use.
 */
public final class Utils {
    /** Values at or below this are taken as zero. */
    public static final float FLOAT_EPSILON = 0.00001f;

    private Utils() {
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /** Height in pixels of text drawn with the paint. */
    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** dp to pixels on this display. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

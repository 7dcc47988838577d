package com.melritec.android.libui.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): small
 * measures under the names the pie chart's code calls. Only what the callers use.
 */
public final class l_2 {
    /** Values at or below this are taken as zero. */
    public static final float g = 0.00001f;

    private l_2() {
    }

    /** Height in pixels of text drawn with the paint. */
    public static int a(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** dp to pixels on this display. */
    public static float e(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

package com.melritec.android.libui.charting.renderer;

import android.graphics.RectF;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): draws
 * bars; keeps the area of the highlighted bar. Only what the callers use.
 */
public class BarChartRenderer extends DataRenderer {
    protected RectF barRect;

    /** The highlighted bar's area in pixels, or null. */
    public RectF getBarRect() {
        return barRect;
    }
}

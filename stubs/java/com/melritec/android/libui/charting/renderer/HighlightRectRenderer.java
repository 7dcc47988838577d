package com.melritec.android.libui.charting.renderer;

import android.graphics.RectF;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): draws the
 * band of a highlighted x; keeps its area. Only what the callers use.
 */
public class HighlightRectRenderer extends DataRenderer {
    protected RectF highlightRect;

    /** The highlighted band's area in pixels, or null. */
    public RectF getHighlightRect() {
        return highlightRect;
    }
}

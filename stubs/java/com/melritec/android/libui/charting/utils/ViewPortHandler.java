package com.melritec.android.libui.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the area of
 * a chart that its data is drawn in, in pixels. Only what the callers use.
 */
public class ViewPortHandler {
    protected final RectF content = new RectF();

    /** Sets the chart's size and the room kept free at its edges. */
    public void setDimens(float width, float height, float left, float top, float right, float bottom) {
        content.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return content;
    }

    public boolean isInBoundsX(float x) {
        return x >= content.left && x <= content.right;
    }
}

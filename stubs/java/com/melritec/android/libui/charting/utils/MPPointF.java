package com.melritec.android.libui.charting.utils;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a point;
 * as a label's anchor, the part of the label's width and height (0 to 1) that sits at its position. Only what the
 * callers use.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Gives a point back once its user is done; points are not pooled here, so nothing is kept. */
    public static void recycleInstance(MPPointF point) {
    }
}

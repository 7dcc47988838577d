package com.melritec.android.libui.charting.highlight;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a
 * highlighted slice under the names the pie chart's code calls (x is the slice's index). Only what the callers use.
 */
public class d_2 extends Highlight {
    public d_2(float x, float y, int dataSetIndex) {
        super(x, y, dataSetIndex);
    }

    /** The x (for a pie, the slice's index). */
    public float h() {
        return getX();
    }

    /** The index of the data set. */
    public int d() {
        return getDataSetIndex();
    }
}

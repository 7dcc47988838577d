package com.melritec.android.libui.charting.data;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): one bar of
 * a bar series, stacked from its values (its y is their sum). Only what the callers use.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(int x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float v : values) total += v;
        return total;
    }
}

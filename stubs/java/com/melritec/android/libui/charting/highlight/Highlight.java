package com.melritec.android.libui.charting.highlight;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a
 * highlighted point, its x and y and the index of its data set. Only what the callers use.
 */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}

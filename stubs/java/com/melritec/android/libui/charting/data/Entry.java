package com.melritec.android.libui.charting.data;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): one point
 * of a chart series, its x (the index on the axis) and its y value. Only what the callers use.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(int x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

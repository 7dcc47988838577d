package com.melritec.android.libui.charting.utils;

import android.graphics.Matrix;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): turns
 * chart values into pixels with its matrix. Only what the callers use.
 */
public class Transformer {
    protected final Matrix valueToPixel = new Matrix();

    public Matrix getValueToPixelMatrix() {
        return valueToPixel;
    }

    /** Turns interleaved x,y values into pixels, in place. */
    public void pointValuesToPixel(float[] points) {
        valueToPixel.mapPoints(points);
    }
}

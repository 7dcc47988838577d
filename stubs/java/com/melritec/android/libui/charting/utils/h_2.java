package com.melritec.android.libui.charting.utils;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a point in
 * pixels (c is x, d is y). Only what the callers use.
 */
public class h_2 {
    public float c;
    public float d;

    public h_2(float x, float y) {
        c = x;
        d = y;
    }

    /** Gives a point back once its user is done; points are not pooled here, so nothing is kept. */
    public static void h(h_2 point) {
    }
}

package com.melritec.android.libui.charting.data;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): one slice
 * of a pie, its value as y. Only what the callers use.
 */
public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }
}

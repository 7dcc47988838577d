package com.melritec.android.libui.charting.listener;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the
 * chart's touch handling, here only its gesture kind, which gesture callbacks are handed. Only what the callers use.
 */
public abstract class ChartTouchListener {

    /** The kind of gesture a chart last performed (no caller names one). */
    public enum ChartGesture {
    }
}

package com.melritec.android.libui.charting.renderer;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the base
 * of the parts that draw a chart's data. Only what the callers use.
 */
public abstract class DataRenderer {
}

package com.melritec.android.libui.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.melritec.android.libui.charting.data.BarData;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a chart
 * that draws bars and lines together; here only its bar data. Only what the callers use.
 */
public class CombinedChart extends Chart {
    protected BarData barData;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars, or null. */
    public BarData getBarData() {
        return barData;
    }
}

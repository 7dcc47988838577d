package com.melritec.android.libui.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a chart's
 * bars, one list of entries per data set, and the bar width in x units. Only what the callers use.
 */
public class BarData {
    private final List<List<BarEntry>> dataSets = new ArrayList<>();
    private final float barWidth;

    public BarData(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public List<List<BarEntry>> getDataSets() {
        return dataSets;
    }
}

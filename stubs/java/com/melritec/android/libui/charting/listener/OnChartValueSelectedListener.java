package com.melritec.android.libui.charting.listener;

import com.melritec.android.libui.charting.data.Entry;
import com.melritec.android.libui.charting.highlight.Highlight;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): told when
 * a tap selects a value of the chart or clears the selection. Only what the callers use.
 */
public interface OnChartValueSelectedListener {
    /** Nothing is selected any more. */
    void onNothingSelected();

    /** The entry under the highlight is selected. */
    void onValueSelected(Entry entry, Highlight highlight);
}

package com.melritec.android.libui.charting.formatter;

import com.melritec.android.libui.charting.components.XAxis;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): gives the
 * text of an axis label. Only what the callers use.
 */
public interface AxisValueFormatter {
    String getFormattedValue(float value, int index, XAxis axis);
}

package com.melritec.android.libui.charting.formatter;

import com.melritec.android.libui.charting.data.Entry;
import com.melritec.android.libui.charting.utils.ViewPortHandler;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): gives the
 * text of a value label. Only what the callers use.
 */
public interface IValueFormatter {
    /** The label of an entry's value. */
    CharSequence getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);

    /** The label of the entry at entryIndex. */
    CharSequence getFormattedValue(float value, Entry entry, int entryIndex, int dataSetIndex, ViewPortHandler viewPortHandler);
}

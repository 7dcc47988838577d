package com.melritec.android.libui.charting.interfaces.datasets;

import com.melritec.android.libui.charting.data.PieEntry;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): what the
 * pie renderer reads of one pie data set. Only what the callers use.
 */
public interface IPieDataSet {
    /** Number of slices. */
    int getEntryCount();

    /** The slice at index. */
    PieEntry getEntryForIndex(int index);

    /** Whether slices of this set can be highlighted. */
    boolean isHighlightEnabled();

    /** Gap between slices, in pixels. */
    float getSliceSpace();

    /** How far a highlighted slice is pushed out, in pixels. */
    float getSelectionShift();

    /** Colour of a highlighted slice, or null for the slice's own colour. */
    Integer getHighlightColor();

    /** Colour of the slice at index (the colours repeat). */
    int getColor(int index);
}

package com.melritec.android.libui.charting.data;

import com.melritec.android.libui.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import com.melritec.android.libui.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the slices
 * of a pie with their colours, gap, highlight shift and value-label placement. Only what the callers use.
 */
public class PieDataSet implements IPieDataSet {
    /** Where a slice's value label goes. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = Utils.convertDpToPixel(12f);
    /** Outside labels: where the line starts (percent of the radius), its two parts (parts of the radius), colour. */
    public float lineStartPercent = 100f;
    public float linePart1 = 0.3f;
    public float linePart2 = 0.4f;
    public boolean lineInSliceColor;
    public ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(0xFF8CC4F5);
    }

    /** Sets the gap between slices, in dp (at most 20). */
    public void setSliceSpace(float dp) {
        sliceSpace = Utils.convertDpToPixel(Math.min(20f, Math.max(0f, dp)));
    }

    /** Sets how far a highlighted slice is pushed out, in dp. */
    public void setSelectionShift(float dp) {
        selectionShift = Utils.convertDpToPixel(dp);
    }

    /** Sets the slice colours. */
    public void setColors(List<Integer> values) {
        colors.clear();
        colors.addAll(values);
    }

    /** Where an outside label's line starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percent) {
        lineStartPercent = percent;
    }

    /** Length of an outside label line's first (outward) part, as a part of the radius. */
    public void setValueLinePart1Length(float part) {
        linePart1 = part;
    }

    /** Length of an outside label line's second (level) part, as a part of the radius. */
    public void setValueLinePart2Length(float part) {
        linePart2 = part;
    }

    /** Sets where the value labels go. */
    public void setYValuePosition(ValuePosition position) {
        valuePosition = position;
    }

    /** Draws an outside label's line in its slice's colour. */
    public void setUsingSliceColorAsValueLineColor(boolean sliceColor) {
        lineInSliceColor = sliceColor;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean isHighlightEnabled() {
        return true;
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }

    @Override
    public Integer getHighlightColor() {
        return null;
    }

    @Override
    public int getColor(int index) {
        return colors.isEmpty() ? 0 : colors.get(index % colors.size());
    }
}

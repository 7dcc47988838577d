package com.melritec.android.libui.charting.data;

import android.graphics.Color;

import com.melritec.android.libui.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

import com.melritec.android.libui.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a pie's
 * data, its data sets and how their values are labelled. Only what the callers use.
 */
public class PieData {
    private final List<IPieDataSet> dataSets = new ArrayList<>();
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private IValueFormatter valueFormatter;

    public PieData(IPieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    /** Number of data sets. */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at index, or null. */
    public IPieDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Sets the value labels' colour. */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Turns the value labels on or off. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Sets what the value labels say. */
    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Sets the value labels' text size, in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Sum of the slices' absolute values over all data sets. */
    public float getTotal() {
        float total = 0f;
        for (IPieDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }
}

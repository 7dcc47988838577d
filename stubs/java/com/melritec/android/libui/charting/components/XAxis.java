package com.melritec.android.libui.charting.components;

import com.melritec.android.libui.charting.formatter.AxisValueFormatter;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a chart's
 * x axis, the values its labels stand at and how they are written. Only what the callers use.
 */
public class XAxis {
    /** The values that get a label. */
    public float[] entries = new float[0];
    /** The same labels moved to the middle between two values. */
    public float[] centeredEntries = new float[0];
    public int entryCount;
    private boolean alignEdgeLabelsToBars;
    private boolean centerAxisLabels;
    private float labelRotationAngle;
    private float xOffset;
    private AxisValueFormatter valueFormatter = (value, index, axis) -> String.valueOf(Math.round(value));

    public boolean isAlignEdgeLabelsToBars() {
        return alignEdgeLabelsToBars;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public float getXOffset() {
        return xOffset;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

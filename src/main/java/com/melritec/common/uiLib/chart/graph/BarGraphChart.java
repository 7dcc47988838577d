package com.melritec.common.uiLib.chart.graph;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melritec.common.uiLib.chart.circle.CircleChart;

/** A bar graph whose drawing is handed to a {@link DrawProxy}, the same way as {@link CircleChart}'s. */
public class BarGraphChart extends CircleChart {

    /** Draws the bars into the view's canvas. */
    public interface DrawProxy extends CircleChart.DrawProxy {
    }

    public BarGraphChart(Context context) {
        super(context);
    }

    public BarGraphChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

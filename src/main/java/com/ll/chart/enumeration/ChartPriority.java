package com.ll.chart.enumeration;

/**
 * How urgently chart data handed to the work thread should be drawn.
 */
public enum ChartPriority {
    NORMAL, HIGH
}

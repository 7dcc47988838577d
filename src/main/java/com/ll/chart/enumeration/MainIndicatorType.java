package com.ll.chart.enumeration;

/**
 * The indicators drawn over the candles of the main chart.
 */
public enum MainIndicatorType {
    MA, EMA, BOLL, BBI
}

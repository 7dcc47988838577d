package com.ll.chart.enumeration;

/** The period of one candle on a K-line chart (the chart's K-line type). */
public enum KlinePeriod {
    oneMinute,
    fiveMinute,
    fifteenMinute,
    thirtyMinute,
    oneHour,
    oneDay,
    oneWeek,
    oneMonth,
    oneYear
}

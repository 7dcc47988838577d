package com.ll.chart.enumeration;

/** The period of one candle on a K-line chart (the chart's K-line type). */
public enum KlinePeriod {
    oneMinute,
    twoMinute,
    threeMinute,
    fiveMinute,
    tenMinute,
    fifteenMinute,
    twentyMinute,
    thirtyMinute,
    fortyfiveMinute,
    oneHour,
    twoHour,
    threeHour,
    fourHour,
    oneDay,
    oneWeek,
    oneMonth,
    oneSeason,
    oneYear,
    /** A span picked for interval statistics (no fixed length). */
    statistic
}

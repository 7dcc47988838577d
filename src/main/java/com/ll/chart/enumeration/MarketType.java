package com.ll.chart.enumeration;

/** The market a chart's counter trades in (its dates and sessions follow that market). */
public enum MarketType {
    HK,
    US,
    SG,
    CN
}

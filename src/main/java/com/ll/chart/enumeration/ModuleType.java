package com.ll.chart.enumeration;

/** The panels a K-line chart stacks: candles, volume, short selling and US days to cover. */
public enum ModuleType {
    CANDLE,
    VOLUME,
    SHORT_SELL,
    SHORT_SELL_DAY
}

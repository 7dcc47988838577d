package com.melritec.android.mdmarket.export.entity

/** The chart type of the live-trading board: candles or a line. */
object LiveTradingShowType {
    const val SHOW_KLINE = 0
    const val SHOW_LINE = 1
}

package com.melritec.market.mvp.ui.chart

import quote.MinuteQuoteData
import quote.Quote2

/** Told of a chart's crosshair: the candle or minute under it, its end, and the end of the chart's data. */
interface ChartHighlightListener {
    fun onKLineSelected(mKLineType: Int, entry: Quote2?, preEntry: Quote2?, entryIndex: Int)

    fun onHighlightHidden()

    /** cost is the average price up to that minute. */
    fun onMinuteHighlighted(item: MinuteQuoteData?, cost: Float, entryIndex: Int)

    fun onDataEnd()
}

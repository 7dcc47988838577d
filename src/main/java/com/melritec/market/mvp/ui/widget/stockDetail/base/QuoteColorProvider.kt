package com.melritec.market.mvp.ui.widget.stockDetail.base

/**
 * Colours of a price change in the stock page's header: up, down or flat, in the account's
 * red/green convention (StockDetailModule's colours). Delayed quotes use the same colours; the
 * header marks them with its delay tag.
 */
object QuoteColorProvider {
    @JvmStatic
    fun getUpColor(isRealtime: Boolean): Int = StockDetailModule.getRiseColor()

    @JvmStatic
    fun getDownColor(isRealtime: Boolean): Int = StockDetailModule.getFallColor()

    @JvmStatic
    fun getFlatColor(): Int = StockDetailModule.getFlatColor()
}

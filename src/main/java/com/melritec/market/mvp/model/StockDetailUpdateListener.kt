package com.melritec.market.mvp.model

import com.melritec.common.global.entity.StockDetail

/** Hears a counter's detail each time it is loaded or pushed. */
fun interface StockDetailUpdateListener {
    fun onStockDetailUpdate(stockDetail: StockDetail)
}

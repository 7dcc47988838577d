package com.melritec.mdtrade.utils

import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils

/** The counters' market data the trade pickers read: loaded ahead, then asked whether a counter can be traded here. */
object MarketDataHelper {
    /** Loads the counters' quotes into the quote centre; callBack runs once they are kept. */
    @JvmStatic
    fun preloadQuotes(counterIds: List<String>?, callBack: () -> Unit) {
        val params = counterIds.orEmpty().map { StockQuoteParam().apply { counter_id = it } }
        QuoteDataCenter.getInstance().requestQuotes(params) { callBack() }
    }

    /** Whether the counter can be traded here; null while its quote is not loaded (not known yet). */
    @JvmStatic
    fun checkTradable(counterId: String?): Boolean? {
        if (counterId.isNullOrEmpty() || QuoteDataCenter.getInstance().getDetail(counterId) == null) return null
        return QuoteUtils.isTradeSupported(counterId)
    }
}

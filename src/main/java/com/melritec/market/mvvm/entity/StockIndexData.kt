package com.melritec.market.mvvm.entity

/**
 * A counter's prices as the stock detail's chart hands them to the ticks list: name, status, last
 * done and pre-close with the change, and the pre/post-market, market and overnight prices.
 */
class StockIndexData {
    var name: String? = null
    var counterId: String? = null
    var tradeStatus = 0
    var lastDone: String? = null
    var preClose: String? = null
    var pretrade_close: String? = null
    var marketLastDone: String? = null
    var extendQuoteLastdone: String? = null
    var extendQuotePreclose: String? = null
    var changeAmount = 0.0
    var changeRate: String? = null
    var overnightLastDone: String? = null
        private set
    var overnightPreClose: String? = null
        private set

    fun setOvernightLastDone(lastDone: String?, preClose: String?) {
        overnightLastDone = lastDone
        overnightPreClose = preClose
    }
}

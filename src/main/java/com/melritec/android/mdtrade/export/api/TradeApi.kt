package com.melritec.android.mdtrade.export.api

/** The trade channel lookup, served by the trade API. */
object TradeApi {
    fun channelApi(): MdTradeApi = MdTradeApi.api()
}

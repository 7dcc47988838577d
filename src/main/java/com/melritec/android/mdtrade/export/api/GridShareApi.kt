package com.melritec.android.mdtrade.export.api

/** The grid-strategy share lookup, served by the trade API. */
object GridShareApi {
    fun service(): MdTradeApi = MdTradeApi.api()
}

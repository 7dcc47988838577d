package com.melritec.android.mdtrade.export.api

/** The trade client as other modules name it: the one [MdTradeApi]. */
object TradeApi {
    @JvmStatic
    fun api(): MdTradeApi = MdTradeApi.api()

    /** The account's trade channels by market ([MdTradeApi.channelInfos]). */
    @JvmStatic
    fun channelApi(): MdTradeApi = MdTradeApi.api()
}

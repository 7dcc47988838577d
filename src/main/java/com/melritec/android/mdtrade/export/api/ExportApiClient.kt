package com.melritec.android.mdtrade.export.api

/** The trade API as other modules reach it; the same client as [MdTradeApi.api]. */
class ExportApiClient {
    fun getApi(): MdTradeApi = MdTradeApi.api()

    companion object {
        @JvmField
        val instance = ExportApiClient()
    }
}

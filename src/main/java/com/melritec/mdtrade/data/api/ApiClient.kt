package com.melritec.mdtrade.data.api

import com.melritec.android.mdtrade.export.api.MdTradeApi

/** The trade module's HTTP client; every spelling hands out the one [MdTradeApi]. */
class ApiClient {
    fun getService(): MdTradeApi = MdTradeApi.api()

    fun getDcaApiService(): MdTradeApi = MdTradeApi.api()

    companion object {
        @JvmField
        val instance = ApiClient()

        fun getInstance(): MdTradeApi = MdTradeApi.api()

        fun getService(): MdTradeApi = MdTradeApi.api()

        fun api(): MdTradeApi = MdTradeApi.api()
    }

    object DcaApiCompanion {
        @JvmStatic
        fun getInstance(): MdTradeApi = MdTradeApi.api()
    }
}

package com.melritec.common.router

/** Opens a market's page (its stock rankings) from a link or a notification that names the market. */
class MarketRouteHelper private constructor() {
    fun openMarket(market: String?) {
        if (market.isNullOrEmpty()) return
        AppRoutes.instance.openStockRank(market).navigate()
    }

    companion object {
        private val helper by lazy { MarketRouteHelper() }

        fun getInstance(): MarketRouteHelper = helper
    }
}

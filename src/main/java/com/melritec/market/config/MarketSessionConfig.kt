package com.melritec.market.config

/** What a sub-market's trading sessions allow on the detail page, from MarketConfigManager. */
class MarketSessionConfig private constructor() {

    private fun sessions(subMarket: String?): List<Int> =
        MarketConfigManager.instance.getSubMarketConfig(subMarket)?.tradeSessionsList ?: emptyList()

    /** Pre/post-market quotes are traded. */
    fun hasExtendedHours(subMarket: String?): Boolean = sessions(subMarket).contains(1)

    fun hasOvernightSession(subMarket: String?): Boolean = sessions(subMarket).contains(2)

    /** The manual refresh button: for sub-markets that trade outside regular hours. */
    fun isRefreshEnabled(subMarket: String?): Boolean = hasExtendedHours(subMarket)

    /** A sub-market whose order book shows only in regular trading: none is configured. */
    fun isRestrictedSubMarket(subMarket: String?): Boolean = false

    companion object {
        private val INSTANCE by lazy { MarketSessionConfig() }

        @JvmStatic
        fun getInstance(): MarketSessionConfig = INSTANCE
    }
}

package com.melritec.market.config

/**
 * The sub-markets' trading sessions (CommonConst.TRADE_SESSION_*: 0 regular hours, 1 pre/post
 * market, 2 overnight). A sub-market code starts with its market: US ones trade all three
 * sessions, the others regular hours only; an empty code has no config.
 */
class MarketConfigManager private constructor() {

    class SubMarketConfig(val subMarket: String, val tradeSessionsList: List<Int>)

    fun getSubMarketConfig(subMarket: String?): SubMarketConfig? {
        if (subMarket.isNullOrEmpty()) return null
        val sessions = if (subMarket.uppercase().startsWith("US")) listOf(0, 1, 2) else listOf(0)
        return SubMarketConfig(subMarket, sessions)
    }

    companion object {
        @JvmStatic
        val instance: MarketConfigManager by lazy { MarketConfigManager() }
    }
}

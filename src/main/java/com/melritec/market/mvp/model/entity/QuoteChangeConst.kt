package com.melritec.market.mvp.model.entity

import appcontext.AppContextHolder
import com.melritec.market.R

/**
 * The markets of the market-moves page and the listeners told when an alert setting changes.
 */
object QuoteChangeConst {

    @JvmField
    val marketTabList: List<String> = listOf("HK", "US", "CN", "SG")

    private val configChangeListeners = LinkedHashSet<Runnable>()

    @JvmStatic
    fun addConfigChangeListener(listener: Runnable) {
        configChangeListeners.add(listener)
    }

    @JvmStatic
    fun removeConfigChangeListener(listener: Runnable) {
        configChangeListeners.remove(listener)
    }

    @JvmStatic
    fun notifyConfigChangeListener() {
        configChangeListeners.toList().forEach { it.run() }
    }

    @JvmStatic
    fun getMarketShowName(market: String): String {
        val res = when (market) {
            "HK" -> R.string.market_quote_change_hk
            "US" -> R.string.market_quote_change_us
            "CN" -> R.string.market_quote_change_cn
            "SG" -> R.string.market_quote_change_sg
            else -> return market
        }
        return AppContextHolder.getContext().getString(res)
    }

    @JvmStatic
    fun getMarketShowNameArray(markets: List<String>): Array<String> = markets.map { getMarketShowName(it) }.toTypedArray()
}

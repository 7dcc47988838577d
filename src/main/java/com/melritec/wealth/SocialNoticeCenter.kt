package com.melritec.wealth

import com.melritec.common.manager.CurrencyManager

/**
 * Per-account sets of held counters and their underlyings (key: account channel + aaid), filled
 * by the wealth data engine on each load, and the currency the risk panels show.
 */
object SocialNoticeCenter {
    private val holdCounterIds = HashMap<String, Set<String>>()
    private val holdUnderlyingCounterIds = HashMap<String, Set<String>>()

    @JvmStatic
    fun setHoldCounterIds(key: String, counterIds: Set<String>, underlyingCounterIds: Set<String>) {
        holdCounterIds[key] = counterIds
        holdUnderlyingCounterIds[key] = underlyingCounterIds
    }

    @JvmStatic
    fun getHoldCounterIds(key: String): Set<String> = holdCounterIds[key] ?: emptySet()

    @JvmStatic
    fun getHoldUnderlyingCounterIds(key: String): Set<String> = holdUnderlyingCounterIds[key] ?: emptySet()

    @JvmStatic
    fun getRiskCurrencySetting(): String = CurrencyManager.getInstance().currentCurrency.currency
}

/*
 * Returns true only for a non-empty counter id that QuoteUtils places in the HK, US, SH or SZ
 * market and classes as a stock or an ETF; null or empty ids return false before any lookup.
 */
package com.melritec.libcomment.ui.widget.chart

import android.text.TextUtils
import com.melritec.common.quoteCenter.QuoteUtils
import kotlin.jvm.JvmStatic

object CounterTypeChecker {
    @JvmStatic
    fun isSupportedCounter(counterId: String?): Boolean {
        if (TextUtils.isEmpty(counterId)) {
            return false
        }
        val marketCode = QuoteUtils.getMarket(counterId)
        val isSupportedMarket = (QuoteUtils.isHkMarket(marketCode) || QuoteUtils.isUsMarket(marketCode)
                || QuoteUtils.isShMarket(marketCode) || QuoteUtils.isSzMarket(marketCode))
        val isSupportedSymbolType = (QuoteUtils.isStock(counterId) || QuoteUtils.isEtf(counterId))
        return isSupportedMarket && isSupportedSymbolType
    }
}

package com.melritec.market.mvp.ui.widget.option.strategy

import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.VendorFeatureConfig

/** The option chain's extended-hours (pre, post, overnight) rules. */
object OptionStrategyUtil {

    /** Whether options trade in extended hours for this tenant. */
    fun isExtendTradingEnabled(): Boolean = VendorFeatureConfig.isOptionsOvernightEnabled

    /** Whether a counter's options trade in extended hours: the US market's. */
    fun isAvailable(counterId: String?): Boolean = QuoteUtils.isUsMarket(counterId)

    /** Whether a trade status is an extended-hours session. */
    fun isExtendTradingStatus(tradeStatus: Int): Boolean =
        QuoteUtils.isPreMarketStatus(tradeStatus) || QuoteUtils.isPostMarketStatus(tradeStatus) || QuoteUtils.isOvernightStatus(tradeStatus)
}

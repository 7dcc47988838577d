package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.melritec.common.quoteCenter.QuoteUtils
import config.TradeConfig

/**
 * The session selector of a US order (regular hours only, or pre/post market too): it shows for
 * counters that trade extended hours and keeps the choice on the order (force_only_rth).
 */
class DealBeforeAfterView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    private val marketSelectButton = MarketSelectRoundButton(context, null)

    init {
        addView(marketSelectButton)
    }

    override fun initViews() {
        visibility = if (QuoteUtils.supportsExtendedHours(counterId)) View.VISIBLE else View.GONE
        marketSelectButton.setContent(getForceOnlyRth())
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = initViews()

    fun getForceOnlyRth(): String? = dealInfoBean?.force_only_rth

    fun getMarketSelectButton(): View = marketSelectButton.getAnchorView()

    /** The session guide shows once, while the selector is on screen. */
    fun canShowGuide(): Boolean? = if (visibility == View.VISIBLE) TradeConfig.isGuideEnabled() else null
}

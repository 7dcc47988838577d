/*
 * Quick-order total-amount panel with its own layout that limits which figures stay active.
 * Average cost is disabled for options and single-currency stocks, market amount is disabled for
 * anything that is not an option, and the income tag is always hidden. Both overrides do nothing
 * when dealStock is null or counterId is empty; otherwise they call the parent only in the
 * remaining case.
 */
package com.melritec.mdtrade.widget.quick

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.mdtrade.widget.normal.DealTotalAmountVIew
import com.melritec.trade.R
import unnamed.setEnabled

class DealQuickTotalAmountView(context: Context, attrs: AttributeSet?) :
    DealTotalAmountVIew(context, attrs) {
    override fun updateAvgCost() {
        dealStock?.let {
            if (!TextUtils.isEmpty(it.counterId)) {
                val isSpecial = QuoteUtils.isOption(it.counterId)
                if (isSpecial || it.isSingleCurrency()) {
                    setEnabled(tvAvgCost, false)
                    return
                }
                super.updateAvgCost()
            }
        }
    }

    override fun hideIncomeTag() {
        tradeIvTagIncome.visibility = View.GONE
    }

    override fun updateMarketAmount() {
        dealStock?.let {
            if (!TextUtils.isEmpty(it.counterId)) {
                // This is the reverse of updateAvgCost: an option reaches the parent's
                // market-amount update, while a non-option has the field disabled.
                if (!QuoteUtils.isOption(it.counterId)) {
                    setEnabled(tvMarketAmount, false)
                    return
                }
                super.updateMarketAmount()
            }
        }
    }

    override fun getResourcesLayout(): Int {
        return R.layout.market_deal_quick_total_amount
    }
}

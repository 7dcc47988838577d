package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.core.uitls.NumberFormatter
import com.melritec.core.uitls.NumberUtils2
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.ATMAsset
import com.melritec.wealth.mvp.model.entity.CashLabels
import com.melritec.wealth.mvp.model.entity.TenantExternalAsset
import com.melritec.wealth.service.wealthdata.WealthDataManager
import com.melritec.wealth.util.BlurTextHelper

/**
 * The head of the cash overview: the total cash and buying power in the account currency, the
 * cash held for ATM withdrawals, how many labelled parts the cash has, and the liquidity held
 * outside the broker when the tenant shows it.
 */
class CashSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tvTotalCash = TextView(context)
    private val tvBuyingPower = TextView(context)
    private val tvAtm = TextView(context)
    private val tvLabels = TextView(context)
    private val tvExternal = TextView(context)

    init {
        orientation = VERTICAL
        for (view in listOf(tvTotalCash, tvBuyingPower, tvAtm, tvLabels, tvExternal)) addView(view)
        tvAtm.visibility = GONE
        tvLabels.visibility = GONE
        tvExternal.visibility = GONE
    }

    fun showSummary() {
        val manager = WealthDataManager.getInstance()
        val currency = manager.getBaseCurrency()
        BlurTextHelper.setBlurText(tvTotalCash, context.getString(R.string.wealth_cash_total,
            currency, NumberFormatter.formatAmount(manager.getRiskValue())))
        BlurTextHelper.setBlurText(tvBuyingPower, context.getString(R.string.wealth_cash_buying_power,
            NumberFormatter.formatAmount(manager.getAvailableCash())))
    }

    fun refreshAtmAsset(list: List<ATMAsset>?) {
        val held = list?.filter { NumberUtils2.toDouble(it.amount) != 0.0 } ?: emptyList()
        tvAtm.visibility = if (held.isEmpty()) GONE else VISIBLE
        BlurTextHelper.setBlurText(tvAtm, context.getString(R.string.wealth_cash_atm,
            held.joinToString(", ") { it.currency + " " + NumberFormatter.formatAmount(it.amount) }))
    }

    fun showCashSummary(labels: CashLabels) {
        val count = labels.list?.count { NumberUtils2.toDouble(it.amount) != 0.0 } ?: 0
        tvLabels.visibility = if (count == 0) GONE else VISIBLE
        tvLabels.text = context.getString(R.string.wealth_cash_labels_count, count)
    }

    fun refreshExcessLiquidity(show: Boolean, asset: TenantExternalAsset?) {
        tvExternal.visibility = if (show) VISIBLE else GONE
        BlurTextHelper.setBlurText(tvExternal, context.getString(R.string.wealth_cash_external,
            if (asset == null) "--" else asset.currency + " " + NumberFormatter.formatAmount(asset.amount)))
    }
}

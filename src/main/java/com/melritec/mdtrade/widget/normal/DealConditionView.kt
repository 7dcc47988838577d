package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.melritec.trade.R

/**
 * The condition of a conditional order type inside the order form: trigger and monitor price
 * (LIT/MIT), trailing amount or percent and the limit offset (trailing stop orders). It shows only
 * for those order types.
 */
class DealConditionView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.market_view_deal_condition, this, true)
    }

    override fun initViews() {
        updateVisibility()
    }

    override fun onRefresh(isRefresh: Boolean?) = updateVisibility()

    private fun updateVisibility() {
        val type = dealInfoBean?.dealType
        visibility = if (type == "LIT" || type == "MIT" || isTrailing(type)) View.VISIBLE else View.GONE
    }

    private fun isTrailing(type: String?) = type == "TSLPAMT" || type == "TSLPPCT"

    fun getViewInflated(): Boolean = true

    fun setOnContentViewInflatedCallback(callback: () -> Unit) = callback()

    private fun text(id: Int): String? =
        findViewById<DealBaseInputView>(id)?.inputEt?.text?.toString()?.takeIf { it.isNotEmpty() }

    fun getLimitOffset(): String? = text(R.id.div_price_diff)

    fun getTailingAmount(): String? = if (dealInfoBean?.dealType == "TSLPAMT") text(R.id.div_tsl) else null

    fun getTailingPercent(): String? = if (dealInfoBean?.dealType == "TSLPPCT") text(R.id.div_tsl) else null

    fun getEditEmpty(): Boolean = visibility != View.VISIBLE ||
        listOf(R.id.div_tsl, R.id.div_price_diff, R.id.div_condition_trigger_price, R.id.div_condition_monitor_price).all { text(it) == null }
}

package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.melritec.trade.R

/**
 * The order's attached take-profit / stop-loss: a trigger price for each and, in
 * [additionDealTypeSelect], the price each attached order is sent at and its session.
 */
class DealAdditionalView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.market_view_deal_additional, this, true)
        findViewById<DealBaseInputView>(R.id.div_profit_trigger_price).titleTv?.setText(R.string.deal_profit_loss_take_profit)
        findViewById<DealBaseInputView>(R.id.div_loss_trigger_price).titleTv?.setText(R.string.deal_profit_loss_stop_loss)
        findViewById<DealBaseInputView>(R.id.div_profit_entrust_price).titleTv?.setText(R.string.trade_profit_entrust_price)
        findViewById<DealBaseInputView>(R.id.div_loss_entrust_price).titleTv?.setText(R.string.trade_loss_entrust_price)
    }

    val additionDealTypeSelect: DealAdditionDealTypeTimeView? = findViewById(R.id.deal_additional_deal_type_time)

    override fun initViews() {
    }

    fun isContentInflated(): Boolean = true

    fun setOnContentInflatedCallback(callback: () -> Unit) = callback()

    private fun text(id: Int, parent: android.view.View? = this): String? =
        parent?.findViewById<DealBaseInputView>(id)?.inputEt?.text?.toString()?.takeIf { it.isNotEmpty() }

    fun getAdditionalProfit(): String? = text(R.id.div_profit_trigger_price)

    fun getAdditionalLoss(): String? = text(R.id.div_loss_trigger_price)

    fun getProfitTakerSubmitPrice(): String? = text(R.id.div_profit_entrust_price, additionDealTypeSelect)

    fun getStopLossSubmitPrice(): String? = text(R.id.div_loss_entrust_price, additionDealTypeSelect)

    /** A limit order when an entrust price is given, else a market order. */
    fun getActivateOrderType(): String =
        if (getProfitTakerSubmitPrice() != null || getStopLossSubmitPrice() != null) "LO" else "MO"

    fun getActivateRth(): String? = dealInfoBean?.activate_rth

    fun getEditEmpty(): Boolean = getAdditionalProfit() == null && getAdditionalLoss() == null
}

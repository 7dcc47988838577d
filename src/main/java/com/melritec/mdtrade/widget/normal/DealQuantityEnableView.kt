package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.PriceFormatter
import com.melritec.mdtrade.utils.TradeDealHelper

/**
 * How many the order can buy (cash alone / with financing) or sell, in one row under the
 * quantity input; it follows the form's trade info.
 */
open class DealQuantityEnableView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    @Suppress("PropertyName")
    val ll_currency_buy = LinearLayout(context)
    private val enableText = TextView(context)

    /** The order the row speaks of. */
    val dealStock: DealInfoBean?
        get() = dealInfoBean

    init {
        ll_currency_buy.addView(enableText)
        addView(ll_currency_buy)
    }

    override fun initViews() {
        refreshEnable()
    }

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = refreshEnable()

    override fun onRefresh(isRefresh: Boolean?) = refreshEnable()

    /** The deal info came again, or the order changed side. */
    override fun onStockRefreshed() = refreshEnable()

    open fun refreshEnable() {
        updateGravity()
        updateEnableQuantity()
    }

    /** Buying: what the cash buys; selling: the holding that can be sold, each after its label. */
    fun updateEnableQuantity() {
        val model = stockDealViewModel ?: return
        val info = model.getDealInfo()
        enableText.text = if (info.orderAction == 2) {
            TradeDealHelper.getCanSellLabels(dealInterface).first + "  " + PriceFormatter.formatQuantity(info.holdCanSellNum.toString())
        } else {
            TradeDealHelper.getCanBuyLabels(dealInterface).first + "  " + PriceFormatter.formatQuantity(model.getCashCanBuyCountLiveData().value)
        }
    }

    open fun updateGravity() {
        ll_currency_buy.gravity = Gravity.START
    }
}

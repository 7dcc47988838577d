package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.DealInfoBean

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

    open fun refreshEnable() {
        updateGravity()
        updateEnableQuantity()
    }

    fun updateEnableQuantity() {
        val model = stockDealViewModel ?: return
        enableText.text = model.getCashCanBuyCountLiveData().value ?: ""
    }

    open fun updateGravity() {
        ll_currency_buy.gravity = Gravity.START
    }
}

/*
 * Input field for the stop-loss trigger price in the deal form, with its own layout. Counter
 * changes, refresh flags and manual edits all go through refresh, which sets visibility from
 * DealViewConfig and rebinds deal info. Edits are pushed to the view model as the trigger price.
 * In modify mode the order's own trigger price is restored instead of prefilling the current
 * market price.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.melritec.trade.R
import dealview.DealViewConfig
import dealstock.DealStockCallback
import unnamed.setVisible

class DealStopLossPriceInputView2(context: Context, attr: AttributeSet?) : DealStopLossPriceInputView(context, attr),
        DealStockCallback {

    fun refresh(refreshAll: Boolean){
        val dealInfoHelper = dealInterface!!.getDealInfo()
        // Visibility is looked up by deal type together with this class's simple name; deal info
        // is rebound on every call.
        setVisible(DealViewConfig.isVisible(dealInfoHelper.dealType, DealStopLossPriceInputView2::class.java.simpleName))
        bindDealInfo(dealInfoHelper)
    }


    override fun createInputView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.market_view_deal_input4_2, this, true)
    }

    override fun onRefreshFlag(b: Boolean?) {
        refresh(b!!)
    }

    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        refresh(true)
    }

    override fun initViews() {
        super.initViews()
        isFocusable = true
        isFocusableInTouchMode = true
        bindDealInfo(dealInterface!!.getDealInfo())
        setOnValueChangeListener { s ->
            s?.let { dealInterface!!.getStockDealViewModel()?.updateTriggerPrice(it) }
            watcher?.onDealInfoChanged()
        }
        refresh(true)
        // In modify mode, the existing order's trigger price overrides the value set by refresh.
        if (dealInterface!!.isModifyMode()){
            getDealInfoBean()?.triggerPrice?.let { setValue(it) }
        }
    }

    override fun onRefreshState(isRefresh: Boolean?) {
        super<DealStockCallback>.onRefreshState(isRefresh)
        // The current market price is prefilled only on a non-refresh state outside modify mode.
        if (isRefresh == true || dealInterface!!.isModifyMode()) return
        dealInterface!!.getStockDetail()?. let {
            setValue(it.currentMarketPrice)
        }
    }

    override fun onManualChange(isChangeByManual: Boolean) {
        refresh(!isChangeByManual)
        // After the refresh, the cursor is moved to the end of the text.
        inputEt.setSelection(inputEt.length())
    }
}

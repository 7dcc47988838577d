/*
 * Shows an option's maximum profit, maximum loss and profit-loss point in a layout that is
 * inflated lazily and filled from the current view model's option profit-loss value. Inflation
 * waits until refreshProfitLoss runs while the view is visible, and each later visible refresh
 * rebinds the latest value. The observer set up in bindViewModel writes new values into the text
 * views only while the view is visible. Until inflation the text view fields are null, so binding
 * before then changes nothing on screen.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.trade.R
import unnamed.isViewVisible

class DealOptionProfitLossView(context: Context, attrs: AttributeSet?):TradeOptionProfitLossBaseView(context, attrs){
    private var maxProfitView: TextView? = null
    private var maxLossView: TextView? = null
    private var profitLossPointView: TextView? = null

    /**
     * Set to true before the layout is added and never reset, so the layout is added to this view
     * at most once.
     */
    private var inflated:Boolean = false

    /**
     * Left empty so nothing is built at construction; the layout appears only through
     * inflateViews.
     */
    override fun initViews() {
    }

    private fun inflateViews() {
        // This guard makes inflation happen only once. Later calls do not re-inflate but rebind the
        // value the view model holds, so updates skipped while hidden are shown.
        if(inflated){
            dealInterface.getCurrentViewModel()?.getOptionProfitLoss()?.value?.let {
                bindProfitLoss(it)
            }
            return
        }
        inflated = true
        LayoutInflater.from(context).inflate(R.layout.market_deal_option_profit_loss, this, true)
        maxProfitView = findViewById(R.id.tv_max_profit)
        maxLossView = findViewById(R.id.tv_max_loss)
        profitLossPointView = findViewById(R.id.tv_point)
        // Maximum profit and maximum loss take their text colors from the account service's
        // default and text colors, applied once at inflation.
        val accountService = AppRoutes.instance.openAccountService().provider().getService()
        maxProfitView?.setTextColor(accountService.defaultColor)
        maxLossView?.setTextColor(accountService.textColor)

        val data = dealInterface.getCurrentViewModel()?.getOptionProfitLoss()?.value
        data?.let {
            bindProfitLoss(it)
        }
    }

    private fun bindProfitLoss(data: OptionProfitLoss) {
        maxProfitView?.text = data.showMaxProfitStr
        maxLossView?.text = data.showMaxLossStr
        profitLossPointView?.text = data.profitLossPointPointPart
    }

    override fun refreshProfitLoss() {
        super.refreshProfitLoss()

        // A hidden view skips inflation entirely, so a view that is never shown never builds its
        // layout.
        if(isViewVisible()){
            inflateViews()
        }
    }

    override fun bindViewModel(stockDealViewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        super.bindViewModel(stockDealViewModel, lifecycleOwner)
        stockDealViewModel?.getOptionProfitLoss()?.observe(lifecycleOwner) { data ->
            if(!isViewVisible())return@observe

            bindProfitLoss(data!!)
        }
    }
}

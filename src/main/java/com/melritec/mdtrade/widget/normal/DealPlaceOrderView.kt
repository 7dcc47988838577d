package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.utils.LoginChecker
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.trade.R
import deal.DealStockInterface

/**
 * The order form's place-order bar: its button reads Buy or Sell by the order's direction and
 * sends the order the form holds (price, quantity, type) through the pre-trade check chain. A guest is sent to sign
 * in first, as the stock page's trade buttons do.
 */
open class DealPlaceOrderView(context: Context?, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    protected val dealStock: DealStockInterface
        get() = dealInterface

    private var placeOrderTv: TextView? = null

    open fun getLayoutResId(): Int = R.layout.market_view_deal_place_order

    override fun initViews() {
        if (placeOrderTv == null) {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
            placeOrderTv = findViewById(R.id.tv_place_order)
            placeOrderTv?.setOnClickListener { placeOrder() }
        }
        updateButton()
    }

    override fun onViewModelReady(viewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        bindViewModel(viewModel, lifecycleOwner)
    }

    open fun bindViewModel(viewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        viewModel?.getOrderStockInfoLiveData()?.observe(lifecycleOwner) { updateButton() }
    }

    override fun onStockRefreshed() {
        updateButton()
    }

    private fun updateButton() {
        val info = dealInfoBean ?: return
        placeOrderTv?.setText(if (info.orderAction == 1) R.string.common_buy else R.string.common_sell)
        placeOrderTv?.isEnabled = dealInterface?.isDealable ?: false
    }

    /** Sends the form's order: the check chain asks what it must, then the confirm sheet submits it. */
    fun placeOrder() {
        val deal = dealInterface ?: return
        val info = deal.dealInfo ?: return
        val activity = deal.hostActivity ?: return
        watcher?.onAction("下单")
        LoginChecker.check(activity, false, false) {
            TradeDealHelper.showDealDialog(
                null, info.price ?: "", info.inputQty ?: "", info.dealType ?: "", deal.viewModel?.getTradeAmountLiveData()?.value?.toDouble(), null, 0.0,
                info.orderAction, deal.forceOnlyRth, info, deal.orderStockInfo, deal.quoteDetail?.trade_status,
                null, null, null, null, activity, null, null, null, null, null,
            ) { _, _, _, _ -> }
        }
    }
}

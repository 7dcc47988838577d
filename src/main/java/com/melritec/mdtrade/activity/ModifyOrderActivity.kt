package com.melritec.mdtrade.activity

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.viewmodel.ModifyOrderViewModel
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.core.uitls.NumberUtils
import com.melritec.mdtrade.fragment.BaseDealStockFragment
import com.melritec.mdtrade.fragment.DealStrategyGirdStockFragment
import com.melritec.mdtrade.utils.TradeDealHelper
import com.melritec.trade.R
import unnamed.setVisible

/**
 * Changes a working order (/condition/trade/ordermodify, TradeRouter.modifyOrderRoute / gridModifyRoute).
 * A grid strategy ("gridOrder") opens the grid form on it (DealStrategyGirdStockFragment, which sends the change).
 * An order ("order") shows its price and quantity to change: a new price alone goes through the quick price change
 * (TradeDealHelper.showOrderModifyDialog), a new quantity through the order edit checks and confirm sheet
 * (TradeDealHelper.showOrderEditDialog, with the counter's trade info). The page closes once the change is made.
 * Submit is on only for a change: a price and a quantity above zero, one of them other than the order's.
 */
@Route(path = "/condition/trade/ordermodify")
class ModifyOrderActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.trade_activity_modify_order

    override fun initViews() {
        val gridOrder: GridOrder? = intent.getParcelableExtra(BaseDealStockFragment.GRID_ORDER)
        if (gridOrder != null) {
            showGridForm(gridOrder)
            return
        }
        val order: OrderCompose = intent.getParcelableExtra(BaseDealStockFragment.ORDER) ?: return
        findViewById<android.view.View>(R.id.ll_modify_order).setVisible(true)
        findViewById<TextView>(R.id.tv_modify_name).text = listOfNotNull(order.name, order.actionDescribe?.let { getString(it) }).joinToString("  ")
        val price = findViewById<EditText>(R.id.et_modify_price)
        val quantity = findViewById<EditText>(R.id.et_modify_quantity)
        price.setText(order.price)
        quantity.setText(order.quantity)
        val submit = findViewById<TextView>(R.id.tv_modify_submit)
        submit.setOnClickListener {
            if (it.isEnabled) submit(order, price.text.toString().trim(), quantity.text.toString().trim())
        }
        val update = {
            val newPrice = price.text.toString().trim().toBigDecimalOrNull()
            val newQuantity = quantity.text.toString().trim().toBigDecimalOrNull()
            submit.isEnabled = newPrice != null && newPrice.signum() > 0 && newQuantity != null && newQuantity.signum() > 0 &&
                (order.price?.toBigDecimalOrNull()?.compareTo(newPrice) != 0 || order.quantity?.toBigDecimalOrNull()?.compareTo(newQuantity) != 0)
            submit.alpha = if (submit.isEnabled) 1f else 0.4f
        }
        price.doAfterTextChanged { update() }
        quantity.doAfterTextChanged { update() }
        update()
    }

    private fun showGridForm(gridOrder: GridOrder) {
        if (supportFragmentManager.findFragmentById(R.id.fl_modify_container) != null) return
        // The grid form edits through the page's ModifyOrderViewModel, on the strategy's counter and its trade info.
        val viewModel = ViewModelProvider(this).get(ModifyOrderViewModel::class.java)
        viewModel.bindDealInfo(viewModel.createDealInfo().also { it.counterId = gridOrder.counterId; it.stockName = gridOrder.stock_name; it.dealType = "GT" })
        val form = DealStrategyGirdStockFragment.createWithGridOrder(gridOrder)
        supportFragmentManager.beginTransaction().add(R.id.fl_modify_container, form).commitNow()
        form.refreshPresenter(gridOrder.counterId, null)
        viewModel.loadData(gridOrder.counterId, null, gridOrder.order_id)
    }

    private fun submit(order: OrderCompose, price: String, quantity: String) {
        val done: (Boolean, Order?, String?, Int?) -> Unit = { success, _, _, _ -> if (success) finish() }
        if (quantity == order.quantity) {
            TradeDealHelper.showOrderModifyDialog(order, price, quantity, this, done)
            return
        }
        // The edit checks read the counter's trade info.
        MdTradeApi.api().fetchOrderStockInfo(order.counterId, order.account_channel, order.orderId).bindLifecycle(this)
            .enqueue(object : RequestCallback<OrderStockInfo> {
                override fun onReqSuccess(result: OrderStockInfo?) = edit(order, price, quantity, result, done)
            })
    }

    private fun edit(order: OrderCompose, price: String, quantity: String, stockInfo: OrderStockInfo?, done: (Boolean, Order?, String?, Int?) -> Unit) {
        val dealInfo = DealInfoBean()
        dealInfo.counterId = order.counterId
        dealInfo.stockName = order.name
        dealInfo.dealType = order.order_type
        dealInfo.price = price
        dealInfo.inputQty = quantity
        dealInfo.orderAction = order.action
        dealInfo.currency = order.currency
        dealInfo.tradeCurrency = order.trade_currency
        TradeDealHelper.showOrderEditDialog(
            order, price, quantity, order.trigger_price, order.tailing_amount, order.tailing_percent, order.limit_offset,
            NumberUtils.multiply(price, quantity), null, 0.0, order.action, null, dealInfo, stockInfo, null, null, null, null, null,
            order.modifyAdditionType, order.additionProfitTriggerPrice, order.additionLossTriggerPrice,
            order.attachedProfitTakerSubmitPrice, order.attachedStopLossSubmitPrice, order.activateOrderType, order.activateRth,
            this, null, null, null, done
        )
    }
}

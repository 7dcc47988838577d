package com.melritec.mdtrade.activity

import android.widget.TextView
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.respository.OrderRepository
import com.melritec.mdtrade.utils.OrderUtils
import com.melritec.mdtrade.widget.order.OrderDetailQuoteTopView
import com.melritec.trade.R
import unnamed.setVisible

/**
 * An order's details (/trade/order_detail, AppRoutes.openOrderDetail*: the order under "id"): the stock's quote header
 * (OrderDetailQuoteTopView: its name and price), then the order's side, price, quantity, filled quantity and status from the order
 * detail, with Cancel and Modify offered as the order result sheet offers them. It loads again on each return.
 */
@Route(path = "/trade/order_detail")
class OrderDetailActivity : FBaseActivity<BasePresenter<*, *>>() {
    private val accountService = AppRoutes.instance.openAccountService().navigation().getService() as AccountService

    override fun getLayoutId(): Int = R.layout.trade_activity_order_detail

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        val id = intent.getStringExtra("id")
        ApiClient.getInstance().getOrderDetail(id, id, accountService.getAccountChannel(), accountService.getOrgId(), accountService.getAccountNo(), false)
            .bindLifecycle(this).enqueue(object : RequestCallback<OrderCompose> {
                override fun onReqSuccess(data: OrderCompose?) {
                    data?.let { show(it) }
                }
            })
    }

    private fun show(data: OrderCompose) {
        val header = findViewById<OrderDetailQuoteTopView>(R.id.order_quote_top)
        header.setOrder(data)
        header.setCounterId(data.counterId)
        header.updateSuspendVisibility(false)
        header.bindCounter(data.counterId)
        findViewById<TextView>(R.id.tv_order_side).text = data.actionDescribe?.let { getString(it) }
        findViewById<TextView>(R.id.tv_order_price).text =
            getString(R.string.marekt_entrust_price2) + "  " + OrderRepository.getEntrustPrice(data.getCurrentOrder(), data.isAttach, false)
        findViewById<TextView>(R.id.tv_order_quantity).text = getString(R.string.trade_order_sheet_quantity) + "  " + data.quantity
        findViewById<TextView>(R.id.tv_order_filled).text = getString(R.string.trade_order_sheet_executed_quantity) + "  " + (data.executed_qty ?: "0")
        findViewById<TextView>(R.id.tv_order_status).text = OrderUtils.getStatusText(this, data.status)
        val cancel = findViewById<TextView>(R.id.tv_order_cancel)
        cancel.setVisible(OrderUtils.isWithdrawVisible(data.button_control) && OrderUtils.canWithdrawOrder(data.button_control, data.order_type, data.isTriggered))
        cancel.setOnClickListener {
            OrderUtils.showCancelConfirm(this, data, object : OrderService.OrderControlListener {
                override fun onOrderSuccess(order: OrderCompose?) = load()
            })
        }
        val modify = findViewById<TextView>(R.id.tv_order_modify)
        modify.setVisible(OrderUtils.canModifyCompose(data) && OrderUtils.canModifyOrderCompose(data))
        modify.setOnClickListener { TradeRouter.modifyOrderRoute(data).navigation() }
    }
}

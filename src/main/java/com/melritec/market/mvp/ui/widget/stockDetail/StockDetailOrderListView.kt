package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.android.mdtrade.export.inter.OrderChangeListener
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.OrderServiceRouter
import com.melritec.common.router.AppRoutes
import com.melritec.core.network.TrackLogData
import com.melritec.market.R

/**
 * The stock page's today's orders of its stock, as the order service holds them: a title and a row
 * per order (name, side, price × quantity, status) that opens the order's detail. It follows the
 * order list and hides while the stock has no order.
 */
class StockDetailOrderListView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs), OrderChangeListener {
    private val orderService = OrderServiceRouter.instance.orderServiceRoute().routeService().target() as OrderService

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.front_bg_color_1)
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orderService.addOrderWatcher(null, this)
        setCounterId(counterID)
    }

    override fun onDetachedFromWindow() {
        orderService.removeOrderWatcher(this)
        super.onDetachedFromWindow()
    }

    override fun setCounterId(counterId: String?) = showOrders(orderService.getOrdersByCounter(counterId))

    override fun onOrderListChange(orders: List<Order>, visibleState: Int, trackLogData: TrackLogData?) =
        showOrders(orders.filter { it.counter_id == counterID })

    private fun showOrders(orders: List<Order>) {
        removeAllViews()
        visibility = if (orders.isEmpty()) GONE else VISIBLE
        if (orders.isEmpty()) return
        addView(TextView(context).apply { setText(R.string.trade_order_query_today) })
        for (o in orders) {
            val side = context.getString(if (o.action == 2) R.string.common_sell else R.string.common_buy)
            val row = listOf(o.name, side, o.price + " × " + o.quantity, orderService.getOrderStatusDisplay(context, o.status))
            addView(TextView(context).apply {
                text = row.joinToString("  ")
                setOnClickListener { AppRoutes.instance.openOrderDetailWithAccount(o.id, o.account_channel, o.org_id, o.aaid, false).navigation() }
            })
        }
    }
}

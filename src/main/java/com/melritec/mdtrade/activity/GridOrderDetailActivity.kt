package com.melritec.mdtrade.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.trade.R

/** A grid strategy's details: the counter, its state, the price range and what it has traded. */
class GridOrderDetailActivity : FBaseActivity<BasePresenter<*, *>>() {
    companion object {
        private const val ORDER_ID = "order_id"

        @JvmStatic
        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, GridOrderDetailActivity::class.java).putExtra(ORDER_ID, orderId)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.trade_activity_grid_order_detail

    override fun initViews() {
        MdTradeApi.api().getGridOrderDetail(intent.getStringExtra(ORDER_ID)).enqueue(object : RequestCallback<GridOrder> {
            override fun onReqSuccess(result: GridOrder?) {
                result?.let { show(it) }
            }
        })
    }

    private fun show(order: GridOrder) {
        findViewById<TextView>(R.id.tv_grid_name).text = order.stock_name ?: order.name
        findViewById<TextView>(R.id.tv_grid_status).text = GridOrder.getStatusStr(order.status)
        findViewById<TextView>(R.id.tv_grid_range).text = getString(R.string.trade_grid_range_s, order.lower_limit_price, order.upper_limit_price)
        findViewById<TextView>(R.id.tv_grid_triggers).text = getString(R.string.trade_grid_triggers_s, order.trigger_times ?: "0")
        findViewById<TextView>(R.id.tv_grid_traded).text =
            getString(R.string.trade_grid_traded_s, order.total_buy_quantity ?: "0", order.total_sell_quantity ?: "0")
    }
}

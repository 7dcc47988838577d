package com.melritec.mdtrade.activity

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.service.OrderServiceImpl
import com.melritec.trade.R

/** Today's orders around one underlying, grouped and titled as the order service sorts them. */
class OptionsOrderTodayListActivity : FBaseActivity<BasePresenter<*, *>>() {
    companion object companion {
        private const val UNDERLYING = "underlying_counter_id"

        @JvmStatic
        fun start(context: Context, underlyingCode: String?) {
            val intent = Intent(context, OptionsOrderTodayListActivity::class.java).putExtra(UNDERLYING, underlyingCode)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.trade_activity_options_order_today_list

    override fun initViews() {
        val orders = OrderServiceImpl().filterUnderlyingOrders(intent.getStringExtra(UNDERLYING), OrderManager.getInstance().getOrders())
        val rows = orders.map { o ->
            val line = getString(R.string.trade_order_row_s, o.status, o.price ?: "", o.quantity ?: "")
            if (o.needShowTitle) o.name + "\n" + line else line
        }
        findViewById<ListView>(R.id.lv_orders).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}

package com.melritec.libcomment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.common.global.entity.Stock

/**
 * Picks the stock of an order card: the stocks the member has orders of, one row each; a tap
 * hands the stock back (extra "stock") to the editor, which then lists that stock's orders.
 */
class CommentTradeStockActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        ARouter.getInstance().navigation(OrderService::class.java)?.getOrders().orEmpty()
            .distinctBy { it.counter_id }
            .forEach { order ->
                list.addView(TextView(this).apply {
                    text = order.name ?: order.stock_name ?: order.counter_id
                    minHeight = (48 * resources.displayMetrics.density).toInt()
                    setOnClickListener {
                        val stock = Stock().apply {
                            counter_id = order.counter_id
                            name = order.name ?: order.stock_name
                        }
                        setResult(RESULT_OK, Intent().putExtra("stock", stock))
                        finish()
                    }
                })
            }
    }

    companion object {
        const val REQUEST_CODE = 241

        @JvmStatic
        fun start(activity: Activity, selected: Stock?) {
            activity.startActivityForResult(Intent(activity, CommentTradeStockActivity::class.java), REQUEST_CODE)
        }
    }
}

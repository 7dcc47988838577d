package com.melritec.libcomment.uilib

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.router.AppRoutes
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.OrderPointPayLoad

/**
 * A post's order card (the orders a member marked on a stock): the stock's name, then one line per
 * order (Buy or Sell, quantity @ price). When it may open the detail, a tap opens the stock's page.
 */
class EditKlineOrderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var payload: OrderPointPayLoad? = null

    init {
        orientation = VERTICAL
    }

    fun setContentView(payload: OrderPointPayLoad) {
        this.payload = payload
        removeAllViews()
        addView(TextView(context).apply { textSize = 15f; text = payload.name ?: payload.counter_id.orEmpty() })
        payload.orders.forEach { order ->
            val side = context.getString(if (order.action == 2) R.string.comment_order_sell else R.string.comment_order_buy)
            addView(TextView(context).apply { textSize = 13f; text = "$side ${order.quantity.orEmpty()} @ ${order.price.orEmpty()}" })
        }
    }

    fun setCanToDetail(canToDetail: Boolean) {
        setOnClickListener(if (!canToDetail) null else OnClickListener {
            val counterId = payload?.counter_id ?: return@OnClickListener
            AppRoutes.instance.openStockDetail(0, arrayListOf(counterId)).navigate()
        })
    }
}

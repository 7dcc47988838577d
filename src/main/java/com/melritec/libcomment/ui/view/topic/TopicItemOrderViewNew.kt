package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.OrderPointPayLoad

/**
 * A post's order card, built in code: the stock's name, then one line per order (Buy or Sell,
 * quantity @ price). Props are applied in afterPropsSet.
 */
class TopicItemOrderViewNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var payLoad: OrderPointPayLoad? = null

    init {
        orientation = VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setOrderPointPayLoad(payLoad: OrderPointPayLoad?) {
        this.payLoad = payLoad
    }

    fun afterPropsSet() {
        removeAllViews()
        val card = payLoad ?: return
        addView(TextView(context).apply { textSize = 15f; text = card.name ?: card.counter_id.orEmpty() })
        card.orders.forEach { order ->
            val side = context.getString(if (order.action == 2) R.string.comment_order_sell else R.string.comment_order_buy)
            addView(TextView(context).apply { textSize = 13f; text = "$side ${order.quantity.orEmpty()} @ ${order.price.orEmpty()}" })
        }
    }
}

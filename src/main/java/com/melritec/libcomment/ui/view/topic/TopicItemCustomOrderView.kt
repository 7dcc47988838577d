package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.libcomment.entity.OrderPointPayLoad

/** An order card in a post: the stock's name and code, then each order's price and quantity. */
class TopicItemCustomOrderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    fun setOrderPointPayLoad(payLoad: OrderPointPayLoad?) {
        text = listOf("${payLoad?.name.orEmpty()} ${payLoad?.counter_id.orEmpty()}".trim())
            .plus(payLoad?.orders.orEmpty().map { "${it.price.orEmpty()} × ${it.quantity.orEmpty()}" })
            .joinToString("\n")
    }
}

package com.melritec.libcomment.ui.view.topic

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.common.global.entity.Stock
import com.melritec.core.uitls.DateUtils

/**
 * A stock's trend row in a post (TopicItemStockTrendModel binds it): the name and subtitle, then the
 * stock's last price and change with the market and currency, and the time of the figures.
 */
class TopicItemStockTrendView(context: Context) : AppCompatTextView(context) {
    var name: String? = null
    var subtitle: String? = null
    var stock: Stock? = null
    var market: String? = null
    var currency: String? = null
    var timestamp: Long? = null

    fun afterPropsSet() {
        val head = listOfNotNull(name, subtitle).joinToString(" ")
        val quote = listOfNotNull(stock?.last_done, stock?.change, market, currency).joinToString(" ")
        val time = timestamp?.let { DateUtils.formatDateTime(it) }
        text = listOf(head, quote, time.orEmpty()).filter { it.isNotEmpty() }.joinToString("\n")
    }
}

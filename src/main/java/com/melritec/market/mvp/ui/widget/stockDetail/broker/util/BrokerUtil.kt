package com.melritec.market.mvp.ui.widget.stockDetail.broker.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melritec.market.R

/** Shared pieces of the broker holdings screens. */
object BrokerUtil {
    /** "Updated <time>" under the table; hidden while the server gave no time. */
    fun showUpdateTime(context: Context, textView: TextView, updateTime: String?) {
        textView.visibility = if (updateTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        textView.text = context.getString(R.string.market_broker_update_time, updateTime ?: "")
    }
}

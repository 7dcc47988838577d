package com.melritec.watchlist.ui.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.watchlist.export.widget.WarrantDetailView
import com.melritec.watchlist.utils.WatchListManager

/** The follow-list view: one row per followed counter. */
class MarketMayFollowView(context: Context) : WarrantDetailView(context) {
    init {
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (stock in WatchListManager.getInstance().getFollowStocks()) {
            rows.addView(TextView(context).apply { text = stock.counter_id })
        }
        addView(rows)
    }
}

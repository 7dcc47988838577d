package com.melritec.watchlist.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dp

/** The empty state of a stock list: a message and an action (e.g. add stocks). */
class StockListDataEmptyView(context: Context?) : LinearLayout(context) {
    val tvDataEmpty = TextView(context)
    val tvCreateStockList = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(0, 48.dp, 0, 48.dp)
        addView(tvDataEmpty)
        addView(tvCreateStockList)
        tvCreateStockList.setPadding(8.dp, 12.dp, 8.dp, 8.dp)
    }
}

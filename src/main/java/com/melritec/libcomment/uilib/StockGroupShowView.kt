package com.melritec.libcomment.uilib

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.global.entity.StockListInfo
import com.melritec.libcomment.R

/** A shared stock list ("stock group") inside a feed post: its name, and how many stocks it holds with its change. */
class StockGroupShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val name = TextView(context).also { addView(it) }
    private val info = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun setData(data: StockListInfo) {
        name.text = data.name ?: data.title
        info.text = context.getString(R.string.comment_stock_group_info, data.stocks_count, data.chg ?: "--")
    }
}

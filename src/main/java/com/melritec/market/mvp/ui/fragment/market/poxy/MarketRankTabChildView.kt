package com.melritec.market.mvp.ui.fragment.market.poxy

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R

/** The rank lists of the selected category, side by side; the selected one is bold. */
class MarketRankTabChildView(context: Context) : LinearLayout(context) {

    interface OnTabSelectedListener {
        fun onTabSelected(tabIndex: Int)
    }

    init {
        setPadding(dp(16), dp(4), dp(16), dp(4))
    }

    fun setTabs(names: List<String>, selectedIndex: Int, nightMode: Boolean, listener: OnTabSelectedListener?) {
        removeAllViews()
        names.forEachIndexed { index, name ->
            addView(TextView(context).apply {
                textSize = 13f
                text = name
                setPadding(0, 0, dp(12), 0)
                typeface = if (index == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                if (nightMode) setTextColor(ContextCompat.getColor(context, R.color.market_rank_tab_night))
                setOnClickListener { listener?.onTabSelected(index) }
            })
        }
    }
}

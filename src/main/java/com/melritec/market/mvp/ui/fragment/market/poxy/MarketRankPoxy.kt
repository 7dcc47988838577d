package com.melritec.market.mvp.ui.fragment.market.poxy

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankFirstTag

/** The rank card's head: one tab per rank category (the selected one bold) and "More" at the end. */
class MarketRankPoxy(context: Context) : LinearLayout(context) {

    interface OnMoreClickListener {
        fun onFirstTabSelected(index: Int)

        fun onMoreClicked()
    }

    init {
        setPadding(dp(16), dp(12), dp(16), dp(4))
    }

    fun setTags(tags: List<MarketRankFirstTag>, selectedIndex: Int, listener: OnMoreClickListener?) {
        removeAllViews()
        tags.forEachIndexed { index, tag ->
            addView(TextView(context).apply {
                textSize = 16f
                text = tag.name
                setPadding(0, 0, dp(16), 0)
                typeface = if (index == selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                setOnClickListener { listener?.onFirstTabSelected(index) }
            })
        }
        addView(TextView(context).apply {
            textSize = 13f
            setText(R.string.market_rank_more)
            setOnClickListener { listener?.onMoreClicked() }
        }, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        (getChildAt(childCount - 1) as TextView).gravity = android.view.Gravity.END
    }
}

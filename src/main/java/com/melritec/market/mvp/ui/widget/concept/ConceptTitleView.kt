package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A concept's name with the name of its market beside it. */
class ConceptTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val nameView = TextView(context).apply { textSize = 18f }
    val marketView = TextView(context).apply { textSize = 12f }

    init {
        orientation = HORIZONTAL
        addView(nameView)
        addView(marketView)
        marketView.setPaddingRelative((8 * resources.displayMetrics.density).toInt(), 0, 0, 0)
    }

    fun setName(name: String?) {
        nameView.text = name ?: ""
    }

    fun setMarket(market: String?) {
        marketView.text = market ?: ""
    }
}

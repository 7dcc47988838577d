package com.melritec.mdtrade.widget.order

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg

/** The head of an option strategy order: the strategy's code and one line per leg. */
class OptionLegTopInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun setData(leg: OptionStrategyLeg?) {
        removeAllViews()
        leg ?: return
        addView(TextView(context).apply { text = leg.getCombine_code() ?: leg.strategy })
        leg.legs?.forEach { item ->
            addView(TextView(context).apply { text = "${item.name ?: item.counter_id ?: ""} ×${item.quantity ?: ""}" })
        }
    }
}

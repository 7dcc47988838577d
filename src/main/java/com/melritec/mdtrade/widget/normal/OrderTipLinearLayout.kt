package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The warning strip at the top of the order confirmation (e.g. over the buying power). */
class OrderTipLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val tipView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(tipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTip(tip: CharSequence?) {
        tipView.text = tip
    }
}

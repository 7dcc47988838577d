package com.melritec.wealth.mvp.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A line of tip text, with an optional icon before it. */
class TipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** iconRes -1: no icon. */
    fun setContent(iconRes: Int, content: CharSequence?) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(if (iconRes == -1) 0 else iconRes, 0, 0, 0)
        text = content
    }
}

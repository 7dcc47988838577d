package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The legend under a chart: a colour dot and the name of each line. */
class ChartLegendLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    fun addItem(@ColorRes colorRes: Int, name: String?) {
        val density = resources.displayMetrics.density
        val dot = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, colorRes))
            setSize((8 * density).toInt(), (8 * density).toInt())
        }
        addView(TextView(context).apply {
            text = name ?: ""
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = (4 * density).toInt()
            setCompoundDrawablesRelativeWithIntrinsicBounds(dot, null, null, null)
            setPaddingRelative(0, 0, (16 * density).toInt(), 0)
        })
    }
}

package com.melritec.market.mvp.ui.widget.option.strategy.process

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.stringOf
import com.melritec.market.R

/** The strike width picker of the straddle: one row per width, the first being the default; the chosen row is ticked. */
class StrikeWidthDialog(context: Context, private val selected: Int, private val options: List<Float>) : Dialog(context) {

    private var onWidthSelected: ((value: Float, index: Int) -> Unit)? = null

    fun Build(): Dialog {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        options.forEachIndexed { index, value ->
            val label = if (index == 0) "${stringOf(R.string.option_chain_default_strike_width)} ($value)" else value.toString()
            list.addView(TextView(context).apply {
                text = if (index == selected) "$label  \u2713" else label
                gravity = Gravity.CENTER_VERTICAL
                minHeight = dpToPx(48)
                setPadding(dpToPx(16), 0, dpToPx(16), 0)
                setOnClickListener {
                    onWidthSelected?.invoke(value, index)
                    dismiss()
                }
            })
        }
        setContentView(list)
        return this
    }

    fun setOnWidthSelected(listener: (value: Float, index: Int) -> Unit): StrikeWidthDialog {
        onWidthSelected = listener
        return this
    }
}

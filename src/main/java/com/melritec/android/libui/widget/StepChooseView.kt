package com.melritec.android.libui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.libui.R

/**
 * A row of quick picks of a share of the maximum (1/4, 1/3, 1/2, all); a tap hands the share
 * (0.25, 1/3, 0.5 or 1.0) to the listener.
 */
class StepChooseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnStepChooseListener {
        fun onStepChoose(value: Double)
    }

    private var listener: OnStepChooseListener? = null

    init {
        orientation = HORIZONTAL
        val steps = doubleArrayOf(0.25, 1.0 / 3, 0.5, 1.0)
        val labels = arrayOf("1/4", "1/3", "1/2", context.getString(R.string.libui_step_all))
        steps.forEachIndexed { index, step ->
            addView(TextView(context).apply {
                text = labels[index]
                gravity = Gravity.CENTER
                setPadding(0, 12, 0, 12)
                setOnClickListener { listener?.onStepChoose(step) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnStepChooseListener(listener: OnStepChooseListener?) {
        this.listener = listener
    }
}

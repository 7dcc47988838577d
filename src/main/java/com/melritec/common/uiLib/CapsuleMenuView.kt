package com.melritec.common.uiLib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.util.function.IntConsumer
import com.melritec.core.uitls.DensityUtils

/** A row of pill-shaped options of which one is checked; a tap checks it and tells the listener its position. */
class CapsuleMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var checkedListener: ((Int) -> Unit)? = null
    var checkedPosition = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setMenuItems(items: MutableList<String>) {
        removeAllViews()
        items.forEachIndexed { index, text ->
            addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                val padding = DensityUtils.dp2px(10f)
                setPadding(padding, padding / 3, padding, padding / 3)
                setOnClickListener {
                    setCheckedPosition(index)
                    checkedListener?.invoke(index)
                }
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginEnd = DensityUtils.dp2px(8f) })
        }
        setCheckedPosition(checkedPosition.coerceAtMost(items.size - 1).coerceAtLeast(0))
    }

    fun setOnCheckedListener(listener: (Int) -> Unit) {
        checkedListener = listener
    }

    /** Checks the option at position without telling the listener. */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        for (i in 0 until childCount) {
            val option = getChildAt(i) as TextView
            val checked = i == position
            option.isSelected = checked
            option.setTextColor(if (checked) Color.WHITE else Color.DKGRAY)
            option.background = GradientDrawable().apply {
                cornerRadius = DensityUtils.dp2px(14f).toFloat()
                setColor(if (checked) Color.rgb(0x15, 0x65, 0xC0) else Color.rgb(0xEE, 0xEE, 0xEE))
            }
        }
    }

    /** setItems for a Java caller, whose listener returns nothing. */
    fun setTabs(items: List<String>, checkedPosition: Int, listener: IntConsumer) =
        setItems(items, checkedPosition) { listener.accept(it) }

    /** Shows the options with the one at checkedPosition checked; a tap tells the listener. */
    fun setItems(items: List<String>, checkedPosition: Int, listener: (Int) -> Unit) {
        setOnCheckedListener(listener)
        this.checkedPosition = checkedPosition
        setMenuItems(items.toMutableList())
    }
}

package com.melritec.android.libui.tiptext

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** The bubble's colour; its text is white. */
class TipColor(val bgColor: Int)

/**
 * A text bubble beside an anchor view (gravity Gravity.TOP: above it, else below), shown for a
 * duration in ms (0: until dismissed) and dismissed when the bound lifecycle is destroyed.
 */
class TipTool private constructor(private val builder: Builder) {
    private var popup: PopupWindow? = null

    class Builder(internal val anchor: View) {
        internal var color: TipColor? = null
        internal var gravity = Gravity.TOP
        internal var xOffset = 0
        internal var yOffset = 0
        internal var text: CharSequence? = null
        internal var duration = 0L
        internal var lifecycle: Lifecycle? = null

        fun setTipColor(color: TipColor) = apply { this.color = color }

        fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) = apply {
            this.gravity = gravity
            this.xOffset = xOffset
            this.yOffset = yOffset
        }

        fun setText(text: CharSequence?) = apply { this.text = text }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun bindLifecycle(lifecycle: Lifecycle) = apply { this.lifecycle = lifecycle }

        fun build() = TipTool(this)
    }

    fun show() {
        val anchor = builder.anchor
        if (anchor.windowToken == null) return
        val padding = (8 * anchor.resources.displayMetrics.density).toInt()
        val label = TextView(anchor.context).apply {
            text = builder.text
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                setColor(builder.color?.bgColor ?: 0xFF333333.toInt())
                cornerRadius = padding.toFloat()
            }
        }
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        dismiss()
        val window = PopupWindow(label, WRAP_CONTENT, WRAP_CONTENT, false)
        val y = if (builder.gravity == Gravity.TOP) -(anchor.height + label.measuredHeight) else 0
        window.showAsDropDown(anchor, builder.xOffset, y + builder.yOffset)
        popup = window
        builder.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dismiss()
        })
        if (builder.duration > 0) anchor.postDelayed({ dismiss() }, builder.duration)
    }

    fun dismiss() {
        popup?.takeIf { it.isShowing }?.dismiss()
        popup = null
    }
}

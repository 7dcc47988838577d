package com.melritec.common.kotlin.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of a colour and thickness (px) under each item of a vertical list, inset from the start and end. */
class RecyclerViewItemDecoration private constructor(
    color: Int,
    private val thickness: Int,
    private val startOffset: Int,
    private val endOffset: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    fun setDividerColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, thickness)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = (child.bottom + child.translationY).toFloat()
            c.drawRect(
                (parent.paddingLeft + startOffset).toFloat(), top,
                (parent.width - parent.paddingRight - endOffset).toFloat(), top + thickness, paint
            )
        }
    }

    /** Builds the line; the setters' other names are the same settings. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var color = 0x1F000000
        private var thickness = 1
        private var startOffset = 0
        private var endOffset = 0

        fun color(color: Int) = apply { this.color = color }
        fun setColor(color: Int) = color(color)
        fun thickness(px: Number) = apply { thickness = px.toInt() }
        fun height(px: Number) = thickness(px)
        fun setSize(px: Number) = thickness(px)
        fun paddingStart(px: Number) = apply { startOffset = px.toInt() }
        fun marginLeft(px: Number) = paddingStart(px)
        fun setStartOffset(px: Number) = paddingStart(px)
        fun marginRight(px: Number) = apply { endOffset = px.toInt() }
        fun setEndOffset(px: Number) = marginRight(px)
        fun build() = RecyclerViewItemDecoration(color, thickness, startOffset, endOffset)
    }
}

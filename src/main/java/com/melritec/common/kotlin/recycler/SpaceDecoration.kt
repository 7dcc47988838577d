package com.melritec.common.kotlin.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of space px (painted in the colour) between the rows of a vertical list; includeFirst adds one above the
 * first row and includeLast one below the last.
 */
fun RecyclerView.addSpaceDecoration(space: Float, @ColorRes color: Int, includeFirst: Boolean, includeLast: Boolean) {
    val gap = space.toInt()
    val paint = Paint().apply { this.color = ContextCompat.getColor(context, color) }
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val last = position == state.itemCount - 1
            outRect.set(0, if (position == 0 && includeFirst) gap else 0, 0, if (!last || includeLast) gap else 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + gap).toFloat(), paint)
                if (includeFirst && parent.getChildAdapterPosition(child) == 0) {
                    c.drawRect(child.left.toFloat(), (child.top - gap).toFloat(), child.right.toFloat(), child.top.toFloat(), paint)
                }
            }
        }
    })
}

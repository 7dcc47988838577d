package com.melritec.common.kotlin.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** Removes every item decoration of the list (before adding them again, e.g. after a skin change). */
fun RecyclerView.clearItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/** A line of [height] px in [color] under each row but the last, from [paddingStart] to [width] px short of the row's end. */
fun RecyclerView.addDivider(height: Float, @ColorRes color: Int, width: Float = 0f, paddingStart: Float = 0f) {
    val paint = Paint().apply { this.color = ContextCompat.getColor(context, color) }
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
            outRect.set(0, 0, 0, if (last) 0 else height.toInt())
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
                c.drawRect(child.left + paddingStart, child.bottom.toFloat(), child.right - width, child.bottom + height, paint)
            }
        }
    })
}

package com.melritec.libcomment.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Shifts only the first item of a horizontal list by a left margin. */
class FirstItemMarginDecoration(private var firstMarginLeft: Int) : RecyclerView.ItemDecoration() {
    fun setFirstMarginLeft(marginLeft: Int) {
        firstMarginLeft = marginLeft
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) firstMarginLeft else 0
    }
}

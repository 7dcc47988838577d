package com.melritec.common.utils

import androidx.recyclerview.widget.RecyclerView

/** Small questions about a recycler view's content. */
object RecyclerViewUtils {
    /** Whether the content is longer than the view, in either direction, so that it can scroll. */
    @JvmStatic
    fun isScrollable(recyclerView: RecyclerView?): Boolean {
        recyclerView ?: return false
        return recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1) ||
            recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)
    }
}

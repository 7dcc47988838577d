package com.melritec.common.kotlin.recycler

import androidx.recyclerview.widget.RecyclerView

/** Removes every item decoration of the list (before adding them again, e.g. after a skin change). */
fun RecyclerView.clearItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

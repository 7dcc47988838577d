package com.melritec.android.mdcomment.export.inter

/** Told when a list item is tapped. */
interface ItemClickListener<T> {
    fun onItemClick(item: T)
}

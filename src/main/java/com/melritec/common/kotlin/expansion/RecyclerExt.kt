@file:JvmName("RecyclerExtKt")

package com.melritec.common.kotlin.expansion

import androidx.recyclerview.widget.RecyclerView

/** Rebinds every row of the list's adapter. */
fun RecyclerView.refreshAdapter() {
    adapter?.notifyDataSetChanged()
}

/** Same as [refreshAdapter]. */
fun RecyclerView.refresh() = refreshAdapter()

/** Rebinds every row; [payload] (null for a full rebind) goes to each row's partial bind. */
fun RecyclerView.refreshAll(payload: Any?) {
    val adapter = adapter ?: return
    if (payload == null) adapter.notifyDataSetChanged() else adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
}

/** Announces [count] rows inserted at [start]. */
fun RecyclerView.refreshRange(start: Int, count: Int) {
    adapter?.notifyItemRangeInserted(start, count)
}

/** Same as [refreshAll]: every row, with [payload] (none for a full rebind). */
@JvmOverloads
fun RecyclerView.notifyAdapterChanged(payload: Any? = null) = refreshAll(payload)

package com.melritec.common.kotlin.expansion

import androidx.recyclerview.widget.RecyclerView
import com.melritec.core.uitls.LogUtils

/**
 * Redraws the list's rows: fully (notifyDataSetChanged) when fullChange, else through the block
 * (which rebinds the rows in view in place), else every row's content without moving rows.
 */
fun notifyAdapter(recyclerView: RecyclerView, fullChange: Boolean, block: (() -> Unit)? = null) {
    val adapter = recyclerView.adapter ?: return
    when {
        fullChange -> adapter.notifyDataSetChanged()
        block != null -> block()
        else -> adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }
}

/** Runs the block, logging the message with how long it took. */
fun <T> traceRun(tag: String, message: String, block: () -> T): T {
    val start = System.currentTimeMillis()
    val result = block()
    LogUtils.info(tag, "$message ${System.currentTimeMillis() - start} ms")
    return result
}

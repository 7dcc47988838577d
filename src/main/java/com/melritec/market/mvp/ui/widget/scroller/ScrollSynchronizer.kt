package com.melritec.market.mvp.ui.widget.scroller

import com.melritec.market.mvp.ui.widget.option.OptionSyncHorizontalScrollView
import java.lang.ref.WeakReference

/**
 * Keeps the option chain's scrolling rows at one horizontal offset: when a registered row is
 * scrolled, every other registered row is moved to its offset, and a row bound later takes it
 * from getScrollOffset.
 */
class ScrollSynchronizer {
    private val rows = mutableListOf<WeakReference<OptionSyncHorizontalScrollView>>()
    private var scrollOffset = 0

    fun getScrollOffset(): Int = scrollOffset

    fun register(row: OptionSyncHorizontalScrollView) {
        rows.removeAll { it.get() == null }
        if (rows.any { it.get() === row }) return
        rows.add(WeakReference(row))
        row.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            if (scrollX == scrollOffset) return@setOnScrollChangeListener
            scrollOffset = scrollX
            for (other in rows) {
                other.get()?.takeIf { it !== row }?.syncScrollOffset(scrollX, true)
            }
        }
    }
}

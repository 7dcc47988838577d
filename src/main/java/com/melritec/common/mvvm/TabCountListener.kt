package com.melritec.common.mvvm

/** Told the item count of a tab's list, so that the tab's title can show it. */
interface TabCountListener {
    /** The count changed (a load, or an item added or removed). */
    fun onCountChanged(count: Int)

    /** A load ended with this count. */
    fun onCountLoaded(count: Int)
}

package com.melritec.wealth.util

import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.libui.scroll.SyncHorizontalScrollView

/** Rows' sideways scroll views kept at one offset per named group (the rows of one list section). */
class ScrollSyncHelper {
    private val groups = HashMap<String, ScrollStateHolder>()

    fun bindScrollView(groupName: String, view: SyncHorizontalScrollView) {
        groups.getOrPut(groupName) { ScrollStateHolder() }.bindScrollView(view)
    }

    /** Forgets the groups: rows bound afterwards start at the left. */
    fun reset() {
        groups.clear()
    }
}

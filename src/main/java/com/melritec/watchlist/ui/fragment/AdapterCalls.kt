package com.melritec.watchlist.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

// The watchlist pages call the list adapter (BRVAH 3) by its older names.

/** Shows the adapter's rows in the list. */
fun BaseQuickAdapter<*, *>.bindToRecyclerView(recyclerView: RecyclerView) {
    if (recyclerView.adapter !== this) {
        recyclerView.adapter = this
    }
}

/** Whether the header and footer stay in view while the empty view shows. */
fun BaseQuickAdapter<*, *>.setHeaderFooterEmpty(withHeader: Boolean, withFooter: Boolean) {
    headerWithEmptyEnable = withHeader
    footerWithEmptyEnable = withFooter
}

/** Whether the empty view shows when there are no rows. */
fun BaseQuickAdapter<*, *>.isUseEmpty(useEmpty: Boolean) {
    isUseEmpty = useEmpty
}

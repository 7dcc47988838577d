package com.melritec.android.mdcomment.export.inter

import listener.OnListScrollListener

/** A page holding a list that its host can scroll, refresh and listen to. */
interface ListScrollable {
    fun scrollToPosition(position: Int, smooth: Boolean) {}

    fun refreshList() {}

    fun scrollToTop() {}

    fun setOnListScrollListener(listener: OnListScrollListener?) {}
}

package com.melritec.android.mdnews.export.inter

/** Told the id of the tab the member picked. */
interface TabSelectListener {
    fun onTabSelected(id: String)
}

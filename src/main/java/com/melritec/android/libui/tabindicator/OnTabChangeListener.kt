package com.melritec.android.libui.tabindicator

/** Told the position of the tab a user picks in an [LBTabSegment]. */
interface OnTabChangeListener {
    fun onTabChanged(position: Int)
}

package com.melritec.android.libui.drawer.teriary

import android.view.MotionEvent

/** Hears a [TertiaryDrawerLayout]: its states, its content's offset and the drags. */
interface DrawerStateListener {
    fun onStateChanged(viewState: DrawerState?) {}

    fun onViewStateChanged(state: DrawerState?) {}

    /** [dragState] is 1 while the user drags, 0 when the layout moves by itself. */
    fun onOffsetChanged(offset: Int, dragState: Int) {}

    fun onDragOffset(offset: Int, dragState: Int) {}

    fun onDragBegin() {}

    fun onDragEnd() {}

    fun dispatchTouchEvent(ev: MotionEvent?) {}
}

/** The name the deal panels use for the same listener (TertiaryDrawerLayout.addDrawerListener). */
typealias TertiaryDrawerListener = DrawerStateListener

package com.melritec.android.libui.drawer.teriary

/**
 * The resting states of a [TertiaryDrawerLayout], from hidden to full: CLOSE (below the screen),
 * HOVER and HOVER_2 (the content's lower part shows, at two heights), FILL (the whole content).
 */
enum class DrawerState {
    CLOSE, HOVER, HOVER_2, FILL;

    fun isClose(): Boolean = this == CLOSE

    /** The drawer listener reads it as a property (DrawerViewState.isClose). */
    @get:JvmName("isClosed")
    val isClose: Boolean
        get() = this == CLOSE

    fun isHover(): Boolean = this == HOVER || this == HOVER_2

    fun isOpen(): Boolean = this == FILL

    /** The content's top in [layout] at this state; 0 without a layout. */
    fun getTop(layout: TertiaryDrawerLayout?): Int = layout?.topOf(this) ?: 0
}

/** The drawer listener's name for the same states. */
typealias DrawerViewState = DrawerState

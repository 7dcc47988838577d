package com.melritec.android.libui.drawer.teriary

/**
 * Tells a [TertiaryDrawerLayout] the heights its content shows at each state. A panel answers
 * either the hover heights or the collapsed / half / expanded heights; each falls back on the other.
 */
interface ContentHeightProxy {
    fun getDefaultHeight(): Int = 0

    fun getHoverThreshold(): Int = getHoverHeight() / 2

    /** The content's top at FILL. */
    fun getTopOffset(): Int = 0

    fun enableHover(): Boolean = true

    fun getHoverHeight(): Int = getCollapsedHeight()

    fun getHoverHeight2(): Int = getHalfHeight()

    fun usesFullHeight(): Boolean = false

    fun getExpandedHeight(): Int = 0

    fun getCollapsedHeight(): Int = 0

    fun getHalfHeight(): Int = 0
}

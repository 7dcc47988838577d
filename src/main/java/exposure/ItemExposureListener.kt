package exposure

import listener.ICommonVisibleListener

/** A list item's visibility (exposure tracking); the position may be unknown. */
abstract class ItemExposureListener<T> : ICommonVisibleListener<T> {
    abstract fun onVisibleChanged(position: Int?, data: T?, visible: Boolean)

    override fun onVisibleChanged(position: Int, data: T, visible: Boolean) = onVisibleChanged(position as Int?, data, visible)
}

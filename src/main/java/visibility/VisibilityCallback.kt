package visibility

import listener.ICommonVisibleListener

/** A list item's data came into view or left it (position may be unknown). */
interface VisibilityCallback<T> : ICommonVisibleListener<T> {
    fun onVisibilityChanged(position: Int?, data: T, visible: Boolean)

    override fun onVisibleChanged(position: Int, data: T, visible: Boolean) = onVisibilityChanged(position, data, visible)
}

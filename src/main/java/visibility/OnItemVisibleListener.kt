package visibility

import listener.ICommonVisibleListener

/** A list item's data came into view or left it (position may be unknown). */
abstract class OnItemVisibleListener<T> : ICommonVisibleListener<T> {
    abstract fun onVisibleChanged(position: Int?, data: T, visible: Boolean)

    override fun onVisibleChanged(position: Int, data: T, visible: Boolean) = onVisibleChanged(position as Int?, data, visible)
}

package visibility

import listener.ICommonVisibleListener

/** A listed comment (or other item) came into view or left it; pos is its index, when known. */
abstract class ItemVisibilityListener<T> : ICommonVisibleListener<T> {
    abstract fun onCommentVisible(pos: Int?, data: T, visible: Boolean)

    override fun onVisibleChanged(position: Int, data: T, visible: Boolean) = onCommentVisible(position, data, visible)
}

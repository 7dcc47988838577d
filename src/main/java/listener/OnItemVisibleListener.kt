package listener

/** A list item's data changed its Epoxy visibility state (VisibilityState); position may be unknown. */
interface OnItemVisibleListener<T> {
    fun onVisibilityChanged(position: Int?, data: T, visibilityState: Int)
}

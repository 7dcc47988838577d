package visibility

/** Told when a row's data (at position) comes into view or leaves it. */
interface VisibleChangedListener<T> {
    fun onVisibleChanged(position: Int?, data: T, visible: Boolean)
}

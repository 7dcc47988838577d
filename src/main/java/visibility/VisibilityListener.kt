package visibility

/** Told when a list row showing an item comes into view or leaves it; position is the row's index, when known. */
interface VisibilityListener<T> {
    fun onVisibilityChanged(position: Int?, item: T, visible: Boolean)
}

package pc

import drag.ItemTouchStateListener

/** A sortable row that is told when a drag picks it up (onSelected) and lets it go (onClearSelected). */
interface SelectionCallback : ItemTouchStateListener {
    fun onSelected()

    fun onClearSelected()

    override fun onItemSelected() = onSelected()

    override fun onItemClear() = onClearSelected()
}

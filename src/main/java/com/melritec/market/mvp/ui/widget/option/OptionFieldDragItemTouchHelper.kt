package com.melritec.market.mvp.ui.widget.option

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/** Drags a column of the settings panel to another place in the grid (the panel starts the drag). */
class OptionFieldDragItemTouchHelper(private val adapter: OptionFieldAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from < 0 || to < 0) return false
        if (from < to) Collections.rotate(adapter.data.subList(from, to + 1), -1)
        else Collections.rotate(adapter.data.subList(to, from + 1), 1)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /** Drags start from the panel's long press only (in sort mode). */
    override fun isLongPressDragEnabled(): Boolean = false
}

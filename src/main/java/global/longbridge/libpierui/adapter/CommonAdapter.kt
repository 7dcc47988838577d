package global.longbridge.libpierui.adapter

import androidx.recyclerview.widget.RecyclerView

/** The list adapters' own click listener: the row's item, its holder and position. */
object CommonAdapter {
    interface OnItemClickListener<T> {
        fun onItemClick(data: T, viewHolder: RecyclerView.ViewHolder, position: Int)
    }
}

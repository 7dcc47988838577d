package listener

import androidx.recyclerview.widget.RecyclerView

/** Told when an embedded list scrolls by [dy]; [forcePostEvent] asks for the current state to be reported again. */
interface OnListScrollListener {
    fun onScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?)
}

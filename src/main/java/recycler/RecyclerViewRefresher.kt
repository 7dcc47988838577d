package recycler

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView

/** Binds a list's rows again (e.g. after the rise/fall colours changed). */
object RecyclerViewRefresher {
    @JvmStatic
    fun refresh(recyclerView: RecyclerView?) {
        recyclerView ?: return
        if (recyclerView is EpoxyRecyclerView) recyclerView.requestModelBuild()
        else recyclerView.adapter?.notifyDataSetChanged()
    }
}

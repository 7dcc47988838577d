package watchlistapi

import androidx.annotation.LayoutRes

/** Gives the layouts of a watchlist page: its rows (by view type) and its bottom bar (add, manage). */
interface ItemLayoutProvider {
    @LayoutRes
    fun getItemLayoutId(viewType: Int): Int

    @LayoutRes
    fun getManagerGroupLayoutId(): Int
}

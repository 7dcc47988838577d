package watchlistservice

import watchlist.FollowListCallback
import watchlist.StockListType

/**
 * A follow list callback that a page keeps while it lives: stock changes come as onStocksChanged,
 * and a cleared group as onGroupCleared. needCallback false makes it one-shot.
 */
interface WatchListChangeListener : FollowListCallback {
    fun onStocksChanged(fromCache: Boolean, type: ChangeType, ids: List<String>)

    fun onGroupCleared(groupId: String?) {}

    fun needCallback(): Boolean = true

    override fun isOneShot(): Boolean = !needCallback()

    override fun onGroupsChanged(fromCache: Boolean, type: StockListType, changed: List<String>) {
        onStocksChanged(fromCache, type, changed)
    }
}

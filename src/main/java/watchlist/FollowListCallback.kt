package watchlist

/**
 * Told when the follow list has loaded or changed. onGroupsChanged is the same event seen by
 * callers that only care whether it came from the cache; by default onResult hands it on there.
 */
interface FollowListCallback {
    /** A one-shot callback is dropped after its first result. */
    fun isOneShot(): Boolean = true

    fun onResult(success: Boolean, type: StockListType, counterIds: List<String>) {
        onGroupsChanged(!success, type, counterIds)
    }

    fun onGroupsChanged(fromCache: Boolean, type: StockListType, changed: List<String>) {}
}

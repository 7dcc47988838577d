package com.melritec.watchlist.utils

import com.melritec.core.rust.EngineCore

/**
 * The group operations of the watchlist service, applied to WatchListManager's list, and the
 * live-quote switches of the list pages.
 */
object FollowListUtils {
    var realtimeEnabled = true
        private set
    var industrySubscribed = false
        private set
    var industryVisible = false
        private set

    @JvmStatic
    fun setRealtimeEnabled(enable: Boolean) {
        realtimeEnabled = enable
    }

    @JvmStatic
    fun setIndustrySubscribe(enable: Boolean, visible: Boolean) {
        industrySubscribed = enable
        industryVisible = visible
    }

    @JvmStatic
    fun createGroup(name: String, cb: EngineCore.Callback?) = WatchListManager.instance.createGroup(name, cb)

    @JvmStatic
    fun renameGroup(groupId: Long, name: String, cb: EngineCore.Callback?) = WatchListManager.instance.renameGroup(groupId, name, cb)

    @JvmStatic
    fun deleteGroups(groupIds: List<Long>, cb: EngineCore.Callback?) = WatchListManager.instance.deleteGroups(groupIds, cb)

    @JvmStatic
    fun clearGroup(groupId: Long, removeAll: Boolean, cb: EngineCore.Callback?) = WatchListManager.instance.clearGroup(groupId, removeAll, cb)

    @JvmStatic
    fun addStocksToGroup(groupId: Long, counterIds: List<String>, cb: EngineCore.Callback?) =
        WatchListManager.instance.addStocksToGroup(groupId, counterIds, cb)

    @JvmStatic
    fun removeStocksFromGroups(counterIds: List<String>, groupIds: List<Long>, removeAll: Boolean, cb: EngineCore.Callback?) =
        WatchListManager.instance.removeStocksFromGroups(counterIds, groupIds, removeAll, cb)

    @JvmStatic
    fun moveStocksToGroups(counterIds: List<String>, groupIds: List<Long>, cb: EngineCore.Callback?) =
        WatchListManager.instance.moveStocksToGroups(counterIds, groupIds, cb)

    /** Followed counters whose names never came back from a quote (unknown tickers). */
    suspend fun getInvalidTickers(): List<String> =
        WatchListManager.instance.getAllStocks().filter { it.name.isNullOrEmpty() }.map { it.counter_id }

    /** Loads the follow list if needed and answers once it is there. */
    suspend fun checkDataReady(): Boolean = kotlin.coroutines.suspendCoroutine { continuation ->
        WatchListManager.instance.refreshFollowStocksFromRemote { continuation.resumeWith(Result.success(true)) }
    }
}

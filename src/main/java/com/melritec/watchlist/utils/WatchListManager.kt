package com.melritec.watchlist.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.global.entity.StockListCollect
import com.melritec.common.global.entity.StockListInfo
import com.melritec.core.rust.EngineCore
import com.melritec.core.uitls.NumberUtils2
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import org.json.JSONArray
import org.json.JSONObject
import uniffi.engine.SortField
import watchlist.FollowListCallback
import watchlist.StockListCallback
import watchlist.StockListType
import watchlistservice.WatchListChangeListener
import callback.RequestCallback2

/**
 * Keeps the follow list: the groups, their counters in display order, and the stocks' names.
 * Group 0 is "All", the list of every followed counter; other groups hold some of them. Each
 * change is applied here at once, told to the follow-list callbacks and written to the server.
 */
class WatchListManager private constructor() {

    companion object {
        const val tag = "WatchListManager"
        const val ALL_GROUP_ID = 0L

        @JvmField
        val instance = WatchListManager()

        @JvmStatic
        fun getInstance(): WatchListManager = instance
    }

    private class Group(val id: Long, var name: String, val counterIds: MutableList<String> = ArrayList())

    private val groups = ArrayList<Group>().apply { add(Group(ALL_GROUP_ID, "All")) }
    private val names = HashMap<String, String>()
    private val followCallbacks = ArrayList<FollowListCallback>()
    private val stockListCallbacks = ArrayList<StockListCallback>()
    private val stockListInfos = ArrayList<StockListInfo>()
    private val digests = HashMap<String, String?>()
    /** Per stock, what the server adds beside it (e.g. "adr": the counter id of its other listing). */
    private val extras = HashMap<String, JSONObject>()
    private var loaded = false
    private var currentGroupId: String? = ALL_GROUP_ID.toString()

    private fun all(): Group = groups[0]

    private fun group(id: Long): Group? = groups.firstOrNull { it.id == id }

    private fun toStock(counterId: String): BaseStock = BaseStock().also {
        it.counter_id = counterId
        it.name = names[counterId] ?: ""
    }

    private fun toGroup(group: Group): StockGroup = StockGroup().also {
        it.id = group.id.toString()
        it.name = group.name
        it.counter_ids = ArrayList(group.counterIds)
    }

    private fun stocksOf(group: Group?): List<BaseStock> = group?.counterIds?.map { toStock(it) } ?: emptyList()

    // ---- reading ----

    fun isFollowed(counterId: String?): Boolean = counterId != null && all().counterIds.contains(counterId)

    fun isInFollowList(counterId: String): Boolean = isFollowed(counterId)

    fun getAllCounterIds(): Set<String> = LinkedHashSet(all().counterIds)

    fun getSelectedCounterIds(): MutableSet<String> =
        LinkedHashSet(group(NumberUtils2.toLongId(currentGroupId))?.counterIds ?: all().counterIds)

    fun getSelectedStocks(): List<BaseStock> = getSelectedCounterIds().map { toStock(it) }

    fun getFollowStocks(): List<BaseStock> = stocksOf(all())

    fun getAllStocks(): List<BaseStock> = stocksOf(all())

    fun getDefaultStocks(): List<BaseStock> = stocksOf(all())

    fun getPinnedStocks(): List<BaseStock> = stocksOf(all()).take(1)

    fun getCurrentGroupId(): String? = currentGroupId

    fun getGroupById(groupId: String?): StockGroup? = group(NumberUtils2.toLongId(groupId))?.let { toGroup(it) }

    fun getGroupList(): List<StockGroup> = groups.map { toGroup(it) }

    fun getGroups(): List<StockGroup> = getGroupList()

    fun getAllGroups(hideEmpty: Boolean): List<StockGroup> =
        groups.filter { !hideEmpty || it.counterIds.isNotEmpty() }.map { toGroup(it) }

    fun getGroupStockCount(groupId: String?): Int = group(NumberUtils2.toLongId(groupId))?.counterIds?.size ?: 0

    fun containsStockInGroup(stockGroup: StockGroup?, counterId: String): Boolean =
        group(NumberUtils2.toLongId(stockGroup?.id))?.counterIds?.contains(counterId) ?: false

    fun getStockListByGroup(stockGroup: StockGroup?, origin: Boolean): List<BaseStock> =
        stocksOf(if (stockGroup == null) all() else group(NumberUtils2.toLongId(stockGroup.id)))

    fun getStockNameOrDefault(counterId: String, name: String): String = names[counterId]?.takeIf { it.isNotEmpty() } ?: name

    fun getStockListInfos(): List<StockListInfo> = ArrayList(stockListInfos)

    // ---- callbacks ----

    fun registerFollowListCallBack(callback: FollowListCallback?) {
        if (callback == null) {
            refreshFollowStocksFromRemote(null)
        } else if (!followCallbacks.contains(callback)) {
            followCallbacks.add(callback)
        }
    }

    fun registerStockListCallBack(callback: StockListCallback?) {
        if (callback != null && !stockListCallbacks.contains(callback)) {
            stockListCallbacks.add(callback)
        }
    }

    /** Registers the callback until the owner is destroyed. */
    fun bindFollowListCallBack(lifecycleOwner: LifecycleOwner?, callback: FollowListCallback) {
        registerFollowListCallBack(callback)
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                followCallbacks.remove(callback)
            }
        })
    }

    /** As bindFollowListCallBack, and tells the callback the current list at once. */
    fun attachFollowListCallBack(lifecycleOwner: LifecycleOwner?, callback: FollowListCallback) {
        bindFollowListCallBack(lifecycleOwner, callback)
        callback.onResult(true, StockListType.ALL, all().counterIds.toList())
    }

    fun bindStockListCallBack(lifecycleOwner: LifecycleOwner?, callback: StockListCallback) {
        registerStockListCallBack(callback)
        if (loaded) refreshStockListData(callback, false)
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                stockListCallbacks.remove(callback)
            }
        })
    }

    /** Loaded: the callback gets the list now. Otherwise it waits for the load that this starts. */
    fun loadFollowList(context: Context?, callback: FollowListCallback) {
        registerFollowListCallBack(callback)
        if (loaded) {
            notifyFollowListCallBack(StockListType.ALL, all().counterIds.toList())
        } else {
            refreshFollowStocksFromRemote(null)
        }
    }

    fun notifyFollowListCallBack(type: StockListType, ids: List<String>) {
        for (callback in ArrayList(followCallbacks)) {
            if (callback.isOneShot()) {
                followCallbacks.remove(callback)
            }
            callback.onResult(true, type, ids)
        }
    }

    fun refreshStockListData(callback: StockListCallback?, isNotification: Boolean) {
        val ids = stockListInfos.mapNotNull { it.id }
        callback?.onStockListLoaded(true, false, ids)
        if (isNotification) {
            for (each in ArrayList(stockListCallbacks)) {
                each.onStockListLoaded(true, false, ids)
            }
        }
    }

    // ---- server copy ----

    /** Replaces the local list by the server's and tells the callbacks. */
    fun refreshFollowStocksFromRemote(call: (() -> Unit)?) {
        WatchListApi.api.getGroups().enqueue(object : RequestCallback2<String> {
            override fun onReqSuccess(result: String?) {
                val json = JSONObject(result ?: "{}")
                readGroups(json.optJSONArray("groups"))
                json.optJSONObject("extras")?.let { all -> all.keys().forEach { extras[it] = all.getJSONObject(it) } }
                loaded = true
                notifyFollowListCallBack(StockListType.ALL, all().counterIds.toList())
                refreshStockListData(null, true)
                call?.invoke()
            }

            override fun onReqFailed(code: Int, message: String?) {
                call?.invoke()
            }
        })
    }

    private fun readGroups(array: JSONArray?) {
        if (array == null) {
            return
        }
        groups.clear()
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            val group = Group(json.optLong("id"), json.optString("name"))
            val ids = json.optJSONArray("counter_ids") ?: JSONArray()
            for (j in 0 until ids.length()) {
                group.counterIds.add(ids.getString(j))
            }
            groups.add(group)
        }
        if (group(ALL_GROUP_ID) == null) {
            groups.add(0, Group(ALL_GROUP_ID, "All"))
        }
    }

    private fun writeGroups(): String {
        val array = JSONArray()
        for (group in groups) {
            array.put(JSONObject().put("id", group.id).put("name", group.name).put("counter_ids", JSONArray(group.counterIds)))
        }
        return array.toString()
    }

    /** Tells the callbacks, then saves; cb hears whether the server took it. */
    private fun commit(type: StockListType, ids: List<String>, cb: EngineCore.Callback?) {
        notifyFollowListCallBack(type, ids)
        WatchListApi.api.saveGroups(writeGroups()).enqueue(object : RequestCallback2<String> {
            override fun onReqSuccess(result: String?) {
                cb?.onSuccess(true)
            }

            override fun onReqFailed(code: Int, message: String?) {
                cb?.onFailure(Error(message))
            }
        })
    }

    // ---- changes ----

    fun followStock(counterId: String, cb: EngineCore.Callback?) {
        if (!all().counterIds.contains(counterId)) {
            all().counterIds.add(0, counterId)
        }
        commit(StockListType.STOCK, listOf(counterId), cb)
    }

    /** Removes the counter from the follow list and from every group. */
    fun unfollowStock(counterId: String, cb: EngineCore.Callback?) {
        for (group in groups) {
            group.counterIds.remove(counterId)
        }
        commit(StockListType.STOCK, listOf(counterId), cb)
    }

    fun removeStock(counterId: String, options: EngineCore.Options) {
        unfollowStock(counterId, null)
    }

    /** Moves counterId to where counterIdToPosition stands in every group holding both. */
    fun reorderStocks(counterId: String, counterIdToPosition: String, cb: EngineCore.Callback?) {
        for (group in groups) {
            val to = group.counterIds.indexOf(counterIdToPosition)
            if (to >= 0 && group.counterIds.remove(counterId)) {
                group.counterIds.add(to, counterId)
            }
        }
        commit(StockListType.STOCK, listOf(counterId), cb)
    }

    /** Puts the counter first (or where counterIdToPosition stands) in the follow list. */
    fun pinStock(counterId: String, counterIdToPosition: String, cb: EngineCore.Callback?) {
        val ids = all().counterIds
        ids.remove(counterId)
        ids.add(ids.indexOf(counterIdToPosition).coerceAtLeast(0), counterId)
        commit(StockListType.STOCK, listOf(counterId), cb)
    }

    fun createGroup(name: String, cb: EngineCore.Callback?) {
        groups.add(Group((groups.maxOf { it.id }) + 1, name))
        commit(StockListType.GROUP, emptyList(), cb)
    }

    fun renameGroup(groupId: Long, name: String, cb: EngineCore.Callback?) {
        group(groupId)?.name = name
        commit(StockListType.GROUP, emptyList(), cb)
    }

    /** Group 0 (All) is never deleted. */
    fun deleteGroups(groupIds: List<Long>, cb: EngineCore.Callback?) {
        groups.removeAll { it.id != ALL_GROUP_ID && groupIds.contains(it.id) }
        commit(StockListType.GROUP, emptyList(), cb)
    }

    /** Makes the group the selected one (the pages and the news drawer show it). */
    fun selectGroup(groupId: String?) {
        currentGroupId = groupId
    }

    /** Follows the counters too, since a group only holds followed counters. */
    fun addStocksToGroup(groupId: Long, counterIds: List<String>, cb: EngineCore.Callback?) {
        val target = group(groupId) ?: return cb?.onFailure(Error("no group $groupId")) ?: Unit
        for (counterId in counterIds) {
            if (!all().counterIds.contains(counterId)) {
                all().counterIds.add(0, counterId)
            }
            if (!target.counterIds.contains(counterId)) {
                target.counterIds.add(0, counterId)
            }
        }
        commit(StockListType.GROUP, counterIds, cb)
    }

    /** removeAll also unfollows the counters. */
    fun removeStocksFromGroups(counterIds: List<String>, groupIds: List<Long>, removeAll: Boolean, cb: EngineCore.Callback?) {
        for (group in groups) {
            if (removeAll || groupIds.contains(group.id)) {
                group.counterIds.removeAll(counterIds)
            }
        }
        commit(StockListType.GROUP, counterIds, cb)
    }

    /** Leaves the counters only in the given groups (and in All). */
    fun moveStocksToGroups(counterIds: List<String>, groupIds: List<Long>, cb: EngineCore.Callback?) {
        all().counterIds.addAll(0, counterIds.filterNot { all().counterIds.contains(it) })
        for (group in groups) {
            if (group.id == ALL_GROUP_ID) {
                continue
            }
            group.counterIds.removeAll(counterIds)
            if (groupIds.contains(group.id)) {
                group.counterIds.addAll(0, counterIds)
            }
        }
        commit(StockListType.GROUP, counterIds, cb)
    }

    fun clearGroup(groupId: Long, removeAll: Boolean, cb: EngineCore.Callback?) {
        val ids = group(groupId)?.counterIds?.toList() ?: emptyList()
        removeStocksFromGroups(ids, listOf(groupId), removeAll, cb)
        ArrayList(followCallbacks).filterIsInstance<WatchListChangeListener>().forEach { it.onGroupCleared(groupId.toString()) }
    }

    /**
     * Orders the group's counters by the field (values from valueOf; counters without one go
     * last) and keeps that order.
     */
    fun sortGroup(groupId: Long, sortMode: String, sortField: SortField, asc: Boolean, cb: EngineCore.Callback?,
                  valueOf: (String, String) -> Double?) {
        val group = group(groupId) ?: return cb?.onFailure(Error("no group $groupId")) ?: Unit
        val (known, unknown) = group.counterIds.partition { valueOf(it, sortMode) != null }
        val sorted = known.sortedBy { valueOf(it, sortMode) }.let { if (asc) it else it.reversed() }
        group.counterIds.clear()
        group.counterIds.addAll(sorted + unknown)
        commit(StockListType.STOCK, group.counterIds.toList(), cb)
    }

    fun updateStockName(counterId: String?, name: String?) {
        if (counterId != null && name != null) {
            names[counterId] = name
        }
    }

    fun updateDigest(stockListId: String, digest: String?) {
        digests[stockListId] = digest
    }

    fun deleteSharelist(sharelistId: String) {
        stockListInfos.removeAll { it.id == sharelistId }
    }

    fun updateStockListCollect(stockListCollect: StockListCollect?) {
        stockListCollect?.list?.let {
            stockListInfos.clear()
            stockListInfos.addAll(it)
        }
        refreshStockListData(null, true)
    }

    fun getExtra(counterId: String?, key: String, defaultValue: Any?): Any? =
        extras[counterId]?.opt(key)?.takeIf { it != JSONObject.NULL } ?: defaultValue

    fun getStockExtra(counterId: String?, key: String, defaultValue: Any?): Any? = getExtra(counterId, key, defaultValue)

    /** The cached quote of the listing that the stock's extra names under type (e.g. "adr"). */
    fun getRelatedQuote(counterId: String, type: String, defaultValue: GetStocksFieldsResponse.Security?): GetStocksFieldsResponse.Security? {
        val related = getExtra(counterId, type, null)?.toString()
        if (related.isNullOrEmpty()) return defaultValue
        return QuoteDataCenter.getInstance().getSecurity(related) ?: defaultValue
    }

    // ---- what the group pages ask ----

    /**
     * The group's stocks in its order; no group, none. While the member sorts the watchlist by market, they
     * stand by market in the saved order (markets not in it last), each market's in the group's order.
     */
    fun getStocks(group: StockGroup?): List<BaseStock> {
        if (group == null) return emptyList()
        val stocks = stocksOf(group(NumberUtils2.toLongId(group.id)))
        val markets = (AppRoutes.instance.openAccountService().build().navigation() as AccountService).getWatchListMarketOrder()
        if (markets.isEmpty()) return stocks
        return stocks.sortedBy { markets.indexOf(QuoteUtils.normalizeMarket(it.counter_id)).let { i -> if (i < 0) markets.size else i } }
    }

    /** The stocks kept on this device for the group (the last server answer). */
    fun getLocalStocks(group: StockGroup?, includeAll: Boolean): List<BaseStock> = getStocks(group)

    fun findGroupById(groupId: String?): StockGroup? = getGroupById(groupId)

    fun getSelectedGroupId(): String? = currentGroupId

    /** Whether the quote cache holds a time share for the counter. */
    fun hasTimeShare(counterId: String): Boolean = QuoteDataCenter.getInstance().getSampleTimeShare(counterId) != null

    /** A page keeps the listener until its owner is destroyed or it removes it. */
    fun addListener(owner: LifecycleOwner, listener: FollowListCallback) {
        bindFollowListCallBack(owner, listener)
    }

    fun removeListener(owner: LifecycleOwner, listener: FollowListCallback) {
        followCallbacks.remove(listener)
    }

    /** Asks the server for the list; the listener (and every other) hears the answer. */
    fun requestData(listener: FollowListCallback) {
        registerFollowListCallBack(listener)
        refreshFollowStocksFromRemote(null)
    }

    fun syncFromServer() {
        refreshFollowStocksFromRemote(null)
    }

    /** Reloads the groups (another device changed them), then runs done. */
    fun refreshChildGroups(done: () -> Unit) {
        refreshFollowStocksFromRemote(done)
    }

    /** A group page went out of view: the manager keeps nothing per shown page. */
    fun onGroupHidden(groupId: String?) {
    }

    fun clearCache() {
        names.clear()
    }

    /** Forgets the list (on logout); keepCallbacks false also drops the callbacks. */
    fun resetState(keepCallbacks: Boolean) {
        groups.clear()
        groups.add(Group(ALL_GROUP_ID, "All"))
        stockListInfos.clear()
        loaded = false
        currentGroupId = ALL_GROUP_ID.toString()
        if (!keepCallbacks) {
            followCallbacks.clear()
            stockListCallbacks.clear()
        }
    }
}

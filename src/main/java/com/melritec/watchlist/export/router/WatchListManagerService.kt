/*
 * Declares the watchlist operations that other modules reach through an ARouter provider lookup.
 * It covers reading followed stocks, groups and counter ids; following, pinning and reordering
 * stocks; editing groups; and registering callbacks for follow-list and stock-list changes. Many
 * mutating calls take a nullable EngineCore.Callback, two checks are suspend functions, and
 * several parameters carry defaults so that common calls can leave them out.
 */
package com.melritec.watchlist.export.router

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.global.entity.StockListCollect
import com.melritec.common.global.entity.StockListInfo
import com.melritec.core.rust.EngineCore
import watchlist.FollowListCallback
import watchlist.StockListCallback
import watchlist.StockListType
import uniffi.engine.SortField

interface WatchListManagerService : IProvider {

    /**
     * The register methods accept a null callback, while the attach and bind methods need a
     * non-null callback and take a nullable LifecycleOwner.
     */
    fun registerFollowListCallBack(followListCallBack: FollowListCallback?)

    fun registerStockListCallBack(stockListCallBack: StockListCallback?)

    fun getCurrentGroupId(): String?

    /** A watchlist page switched the industry (Port AI) view on or off; visible: the page is shown. */
    fun onPortAiModeChanged(portAiMode: Boolean, visible: Boolean)

    /**
     * Returned as a Set, so each counter id appears at most once.
     */
    fun getAllCounterIds(): Set<String>

    fun getPinnedStocks(): List<BaseStock>

    /**
     * Both parameters have defaults, so a bare call passes a null group and origin false.
     */
    fun getStockListByGroup(stockGroup: StockGroup? = null, origin: Boolean = false): List<BaseStock>

    /**
     * ids defaults to an empty list, so a call can name just the StockListType.
     */
    fun notifyFollowListCallBack(type: StockListType, ids: List<String> = emptyList())

    fun attachFollowListCallBack(
        lifecycleOwner: LifecycleOwner?,
        followListCallBack: FollowListCallback
    )

    fun unfollowStock(counterId: String, cb: EngineCore.Callback?)

    fun followStock(counterId: String, cb: EngineCore.Callback?)

    /**
     * Accepts a null counterId, unlike isInFollowList.
     */
    fun isFollowed(counterId: String?): Boolean

    fun removeStock(counterId: String)

    fun getDefaultStocks(): List<BaseStock>

    fun bindFollowListCallBack(
        lifecycleOwner: LifecycleOwner?,
        followListCallBack: FollowListCallback
    )

    /**
     * Always returns a non-null String, even when both inputs are null.
     */
    fun getStockNameOrDefault(counterId: String?, name: String?): String

    fun getSelectedStocks(): List<BaseStock>

    fun loadFollowList(context: Context?, followListCallBack: FollowListCallback)

    fun refreshData()

    /**
     * The completion lambda is optional and defaults to null.
     */
    fun refreshFollowStocksFromRemote(call: (() -> Unit)? = null)

    fun showOptionClearDialog(childFragmentManager: FragmentManager)

    /**
     * The return type is mutable, so callers can change the set they get back.
     */
    fun getSelectedCounterIds(): MutableSet<String>

    fun getGroupById(groupId: String): StockGroup?

    suspend fun isDataReady(): Boolean

    fun bindStockListCallBack(
        lifecycleOwner: LifecycleOwner?,
        stockListCallBack: StockListCallback
    )

    fun getFollowStocks(): List<BaseStock>

    fun getAllGroups(hideEmpty: Boolean = false): List<StockGroup>

    /**
     * Group ids are Long here and in the bulk remove, move and delete calls. They are String in
     * getGroupById, selectGroup, renameGroup, addStocksToGroup and clearGroup.
     */
    fun sortGroup(groupId: Long, sortMode: String, sortField: SortField, asc: Boolean): Boolean

    /**
     * isNotification defaults to false, and the callback may be null.
     */
    fun refreshStockListData(stockListCallBack: StockListCallback?, isNotification: Boolean = false)

    fun pinStock(
        counterId: String,
        counterIdToPosition: String,
        cb: EngineCore.Callback?
    )

    fun getGroupList(): List<StockGroup>

    fun getStockListInfos(): List<StockListInfo>

    fun getGroupStockCount(groupId: String?): Int

    fun containsStockInGroup(stockGroup: StockGroup?, counterId: String): Boolean

    /**
     * removeAll is a separate flag alongside the explicit groupIds list, as it is in clearGroup.
     */
    fun removeStocksFromGroups(
        counters: List<String>,
        groupIds: List<Long>,
        removeAll: Boolean,
        cb: EngineCore.Callback?
    )

    fun updateDigest(stockListId: String, digest: String?)

    fun resetState()

    fun setIndustrySubscribe(enable: Boolean, visible: Boolean)

    fun updateStockListCollect(stockListCollect: StockListCollect?)

    suspend fun invalidTickers(): List<String>

    fun getAllStocks(): List<BaseStock>

    fun deleteSharelist(sharelistId: String)

    fun setRealtimeEnabled(enable: Boolean)

    fun moveStocksToGroups(
        counters: List<String>,
        groupIds: List<Long>,
        cb: EngineCore.Callback?
    )

    fun clearCache()

    fun isInFollowList(counterId: String): Boolean

    fun deleteGroups(groupIds: List<Long>, cb: EngineCore.Callback?)

    fun updateStockName(counterId: String?, name: String?)

    fun reorderStocks(
        fromPosition: String,
        toPosition: String,
        cb: EngineCore.Callback?
    )

    fun selectGroup(groupId: String?)

    fun renameGroup(groupId: String, name: String, cb: EngineCore.Callback?)

    fun createGroup(groupName: String, cb: EngineCore.Callback?)

    fun addStocksToGroup(
        groupId: String,
        counterIds: List<String>,
        cb: EngineCore.Callback?
    )

    fun clearGroup(groupId: String, removeAll: Boolean, cb: EngineCore.Callback?)
}

/*
 * Exposes the watch list module to other modules as an ARouter service, answering nearly every
 * call by handing it to one of two helpers. Queries, cached state, following, pinning, reordering,
 * sorting and callback registration go to the WatchListManager.instance singleton. Group creation,
 * clearing, adding, moving, removing, renaming and deleting, the realtime and industry switches,
 * and the two suspend checks go to FollowListUtils. The class holds no fields, its init does
 * nothing, and the nested SortCallback object keeps no state, so this layer imposes no call order
 * of its own.
 */
package com.melritec.watchlist.service

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.global.entity.StockListCollect
import com.melritec.common.global.entity.StockListInfo
import com.melritec.core.rust.EngineCore
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.ui.dialog.OptionClearBottomDialog
import com.melritec.watchlist.utils.FollowListUtils
import com.melritec.watchlist.utils.WatchListManager
import com.melritec.watchlist.utils.WatchListQuotes

import watchlist.FollowListCallback
import watchlist.StockListCallback
import watchlist.StockListType

import uniffi.engine.SortField

/**
 * The path string is the key other modules pass to ARouter to obtain this WatchListManagerService
 * implementation; changing it breaks every lookup that still uses the old path.
 */
@Route(path = "/watchlist/manager/service")
class WatchListManagerServiceImple : WatchListManagerService {
    override fun clearCache() {
        WatchListManager.instance.clearCache()
    }

    /**
     * The group ID may be null here and is passed on as is, so how a null ID is counted is decided
     * by WatchListManager.
     */
    override fun getGroupStockCount(groupId: String?): Int {
        return WatchListManager.instance.getGroupStockCount(groupId)
    }

    override fun registerStockListCallBack(stockListCallBack: StockListCallback?) {
        WatchListManager.instance.registerStockListCallBack(stockListCallBack)
    }

    override fun refreshStockListData(stockListCallBack: StockListCallback?, isNotification: Boolean) {
        WatchListManager.instance.refreshStockListData(stockListCallBack, isNotification)
    }

    override fun notifyFollowListCallBack(type: StockListType, ids: List<String>) {
        WatchListManager.instance.notifyFollowListCallBack(type, ids)
    }

    /**
     * Unlike the stock list refresh above, this switch goes to FollowListUtils rather than
     * WatchListManager.
     */
    override fun setRealtimeEnabled(enable: Boolean) {
        FollowListUtils.setRealtimeEnabled(enable)
    }

    /**
     * Following and unfollowing go through WatchListManager, not FollowListUtils, and the callback
     * is passed through and may be null.
     */
    override fun followStock(counterId: String, cb: EngineCore.Callback?) {
        WatchListManager.instance.followStock(counterId, cb)
    }

    override fun getDefaultStocks(): List<BaseStock> {
        return WatchListManager.instance.getDefaultStocks()
    }

    override fun getGroupById(groupId: String): StockGroup? {
        return WatchListManager.instance.getGroupById(groupId)
    }

    override fun createGroup(groupName: String, cb: EngineCore.Callback?) {
        FollowListUtils.createGroup(groupName, cb)
    }

    override fun containsStockInGroup(stockGroup: StockGroup?, counterId: String): Boolean {
        return WatchListManager.instance.containsStockInGroup(stockGroup, counterId)
    }

    override fun updateStockName(counterId: String?, name: String?) {
        WatchListManager.instance.updateStockName(counterId, name)
    }

    override fun reorderStocks(fromPosition: String, toPosition: String, cb: EngineCore.Callback?) {
        WatchListManager.instance.reorderStocks(fromPosition, toPosition, cb)
    }

    override fun getSelectedCounterIds(): MutableSet<String> {
        return WatchListManager.instance.getSelectedCounterIds()
    }

    override fun getSelectedStocks(): List<BaseStock> {
        return WatchListManager.instance.getSelectedStocks()
    }

    override fun getGroupList(): List<StockGroup> {
        return WatchListManager.instance.getGroupList()
    }

    override fun selectGroup(groupId: String?) {
        WatchListManager.instance.selectGroup(groupId)
    }

    override fun registerFollowListCallBack(followListCallBack: FollowListCallback?) {
        WatchListManager.instance.registerFollowListCallBack(followListCallBack)
    }

    override fun deleteSharelist(sharelistId: String) {
        WatchListManager.instance.deleteSharelist(sharelistId)
    }

    /**
     * Adds the dialog in a transaction with no container view ID, tagged OptionClearBottomDialog
     * so it can be found again with findFragmentByTag. commitAllowingStateLoss lets the commit run
     * even after the host has saved its state, with the cost that the addition can be lost if that
     * state is restored. Nothing checks for an existing tag, so two calls add two dialogs.
     */
    override fun showOptionClearDialog(childFragmentManager: FragmentManager) {
        childFragmentManager.beginTransaction()
            .add(OptionClearBottomDialog(), "OptionClearBottomDialog")
            .commitAllowingStateLoss()
    }

    override fun updateDigest(stockListId: String, digest: String?) {
        WatchListManager.instance.updateDigest(stockListId, digest)
    }

    /**
     * bindStockListCallBack, attachFollowListCallBack and bindFollowListCallBack each hand a
     * possibly null LifecycleOwner straight to WatchListManager together with the callback.
     */
    override fun bindStockListCallBack(lifecycleOwner: LifecycleOwner?, stockListCallBack: StockListCallback) {
        WatchListManager.instance.bindStockListCallBack(lifecycleOwner, stockListCallBack)
    }

    override fun isInFollowList(counterId: String): Boolean {
        return WatchListManager.instance.isInFollowList(counterId)
    }

    /**
     * Group IDs arrive as strings but FollowListUtils takes a Long, so NumberUtils2.toLongId
     * converts them here. addStocksToGroup and renameGroup convert the same way, while
     * removeStocksFromGroups, moveStocksToGroups and deleteGroups already receive Long IDs.
     */
    override fun clearGroup(groupId: String, removeAll: Boolean, cb: EngineCore.Callback?) {
        FollowListUtils.clearGroup(NumberUtils2.toLongId(groupId), removeAll, cb)
    }

    override fun getAllCounterIds(): Set<String> {
        return WatchListManager.instance.getAllCounterIds()
    }

    override fun addStocksToGroup(groupId: String, counterIds: List<String>, cb: EngineCore.Callback?) {
        FollowListUtils.addStocksToGroup(NumberUtils2.toLongId(groupId), counterIds, cb)
    }

    override fun isFollowed(counterId: String?): Boolean {
        return WatchListManager.instance.isFollowed(counterId)
    }

    override fun setIndustrySubscribe(enable: Boolean, visible: Boolean) {
        // Logs both flags under WatchListManager's tag before forwarding them, leaving a trace of
        // each subscription change.
        LogUtils.d(WatchListManager.tag, "setIndustrySubscribe:enable:${enable},visible:${visible}")
        FollowListUtils.setIndustrySubscribe(enable, visible)
    }

    override fun removeStock(counterId: String) {
        // Builds a fresh default EngineCore.Options for each call and passes no callback, so the
        // caller gets nothing back from the removal.
        WatchListManager.instance.removeStock(counterId, EngineCore.Options())
    }

    override fun removeStocksFromGroups(counters: List<String>, groups: List<Long>, removeAll: Boolean, cb: EngineCore.Callback?) {
        FollowListUtils.removeStocksFromGroups(counters, groups, removeAll, cb)
    }

    override fun getStockListInfos(): List<StockListInfo> {
        return WatchListManager.instance.getStockListInfos()
    }

    override fun getFollowStocks(): List<BaseStock> {
        return WatchListManager.instance.getFollowStocks()
    }

    override fun loadFollowList(context: Context?, followListCallBack: FollowListCallback) {
        WatchListManager.instance.loadFollowList(context, followListCallBack)
    }

    override fun attachFollowListCallBack(lifecycleOwner: LifecycleOwner?, followListCallBack: FollowListCallback) {
        WatchListManager.instance.attachFollowListCallBack(lifecycleOwner, followListCallBack)
    }

    /**
     * Does nothing; the class has no state to set up.
     */
    override fun init(context: Context?) {}

    override fun getPinnedStocks(): List<BaseStock> {
        return WatchListManager.instance.getPinnedStocks()
    }

    /** No other module follows the industry view here. */
    override fun onPortAiModeChanged(portAiMode: Boolean, visible: Boolean) {
    }

    override fun getCurrentGroupId(): String? {
        return WatchListManager.instance.getCurrentGroupId()
    }

    override fun deleteGroups(groupIds: List<Long>, cb: EngineCore.Callback?) {
        FollowListUtils.deleteGroups(groupIds, cb)
    }

    override fun refreshFollowStocksFromRemote(call: (() -> Unit)?) {
        WatchListManager.instance.refreshFollowStocksFromRemote(call)
    }

   /**
    * Suspends until FollowListUtils answers, so it must be called from a coroutine. isDataReady
    * below works the same way.
    */
   override suspend fun invalidTickers(): List<String> {
        return FollowListUtils.getInvalidTickers()
    }

    override suspend fun isDataReady(): Boolean {
        return  FollowListUtils.checkDataReady()
    }

    override fun moveStocksToGroups(counters: List<String>, groups: List<Long>, cb: EngineCore.Callback?) {
        FollowListUtils.moveStocksToGroups(counters,groups,cb)
    }

    override fun resetState() {
        // Always passes false to resetState, so callers of this service cannot choose the other
        // mode.
        WatchListManager.instance.resetState(false)
    }

    override fun pinStock(counterId: String, counterIdToPosition: String, cb: EngineCore.Callback?) {
        WatchListManager.instance.pinStock(counterId, counterIdToPosition, cb)
    }

    override fun getStockListByGroup(stockGroup: StockGroup?, origin: Boolean): List<BaseStock> {
        return WatchListManager.instance.getStockListByGroup(stockGroup, origin)
    }

    override fun getStockNameOrDefault(counterId: String?, name: String?): String {
        // Null arguments become empty strings before the call, because the WatchListManager method
        // takes non-null values.
        return WatchListManager.instance.getStockNameOrDefault(counterId ?: "", name ?: "")
    }

    override fun updateStockListCollect(stockListCollect: StockListCollect?) {
        WatchListManager.instance.updateStockListCollect(stockListCollect)
    }

    override fun refreshData() {
        WatchListManager.instance.registerFollowListCallBack(null)
    }

    override fun sortGroup(
        groupId: Long,
        sortMode: String,
        sortField: SortField,
        asc: Boolean
    ): Boolean {
        // Hands the sort to WatchListManager with the shared SortCallback and a reference to
        // WatchListQuotes.valueOf for it to call. The outcome reaches only SortCallback.
        WatchListManager.instance.sortGroup(
            groupId, sortMode, sortField, asc, SortCallback, WatchListQuotes::valueOf
        )
        // Returns true as soon as the request is handed off, whatever the sort later reports, so a
        // failure shows up only in the log.
        return true
    }

    /**
     * One shared stateless callback for every sort request. Failures are only logged and success
     * is ignored, so callers of sortGroup never see the outcome.
     */
    object SortCallback: EngineCore.Callback{
            /**
             * Writes the error's message to the log; nothing is rethrown or passed back to the
             * caller of sortGroup.
             */
            override fun onFailure(error: Error) {
                LogUtils.e(error.message)
            }

            override fun onSuccess(v: Boolean) {
            }

        }

    override fun bindFollowListCallBack(lifecycleOwner: LifecycleOwner?, followListCallBack: FollowListCallback){
        WatchListManager.instance.bindFollowListCallBack(lifecycleOwner,followListCallBack)
    }


    override fun renameGroup(groupId: String, name: String, cb: EngineCore.Callback?) {
        FollowListUtils.renameGroup(NumberUtils2.toLongId(groupId), name, cb)
    }

    override fun getAllGroups(hideEmpty: Boolean): List<StockGroup> {
        return WatchListManager.instance.getAllGroups(hideEmpty)
    }

    override fun unfollowStock(counterId: String, cb: EngineCore.Callback?) {
        WatchListManager.instance.unfollowStock(counterId, cb)
    }

    override fun getAllStocks(): List<BaseStock> {
        return WatchListManager.instance.getAllStocks()
    }


}

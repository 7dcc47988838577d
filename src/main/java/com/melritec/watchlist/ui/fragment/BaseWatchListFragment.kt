/*
 * Base fragment for one watchlist group: it shows the group's stocks in a pull-to-refresh
 * RecyclerView with a header menu, a management footer and an optional slogan, and keeps quote
 * subscriptions in step with what is on screen. Stocks come from WatchListManager for groupId,
 * pass through setStockList (subclass) or the sorter into datas, and syncWatchData copies datas
 * into watchData, which feeds every subscription-id and visible-id query. Sorting runs through
 * WatchListSorter, whose callback pulls its source from provideSortData and pushes results back
 * through updateSortedData before refreshAdapter notifies the list. onVisible registers the
 * network, websocket and quote subscriptions and onInvisible removes them again, while listeners
 * added in initViews and initListener are removed in onDestroyView.
 */
package com.melritec.watchlist.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eventbus.EventBusHelper as EventBusUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.libui.guideview.GuideViewHelper
import com.melritec.android.libui.scroll.ScrollProgress
import com.melritec.android.mdaccount.export.entity.WatchHeaderData
import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.android.mdcomment.export.util.CommentTrackUtil
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService
import com.melritec.common.base.BaseBindingFragment
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.global.entity.StockGroupEvent
import com.melritec.common.kotlin.expansion.notifyAdapter
import com.melritec.common.kotlin.expansion.traceRun
import com.melritec.common.kotlin.extends_.addIfNotNull
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.isEmptyString
import com.melritec.common.kotlin.extends_.logInfo
import com.melritec.common.kotlin.extends_.replaceAll
import com.melritec.common.kotlin.extends_.runOnIdle
import com.melritec.common.kotlin.extends_.setDrawableIcon
import com.melritec.common.kotlin.extends_.themeRes
import com.melritec.common.kotlin.recycler.finishRefreshAndLoad
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.NetStateManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes.instance as RouterCenter
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.router.service.WealthService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.RecyclerUtil
import com.melritec.common.utils.foldscreen.MultiFoldingScreenUtils
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.ws.IWSCallBack
import com.melritec.common.ws.RemoteOperation
import com.melritec.common.ws.WSApi
import com.melritec.core.uitls.DeviceUtils2
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.watchlist.R
import com.melritec.watchlist.databinding.FragBaseWatchlistBinding
import com.melritec.watchlist.export.manager.LandscapeState
import com.melritec.watchlist.export.manager.StartupTracer
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.ui.dialog.WatchlistTypeBottomDialog
import com.melritec.watchlist.ui.fragment.adapter.BaseScrollListAdapter
import com.melritec.watchlist.ui.fragment.dialog.BmpTipDialog
import com.melritec.watchlist.ui.fragment.sort.WatchListSorter
import com.melritec.watchlist.ui.widget.StockListDataEmptyView
import com.melritec.watchlist.ui.widget.menu.WatchListHeaderMenu
import com.melritec.watchlist.utils.GuideHelper
import com.melritec.watchlist.utils.WatchListManager
import configevent.ConfigChangeEvent
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import java.util.concurrent.CopyOnWriteArrayList
import lb.quote.gateway.GetStockSampleTimeShareResponseOuterClass
import marketrouter.MarketRouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quoteevent.QuoteLevelChangeEvent
import refreshcallback.RefreshLoadListener
import refreshlayout.RefreshLayoutView
import skin.support.content.res.SkinCompatResources
import subscribeapi.StockSubscriber
import unnamed.removeFromParent
import unnamed.setVisible
import watchlistapi.FooterProvider
import watchlistapi.ItemLayoutProvider
import watchlistapi.QuoteSubscriber
import watchlistapi.WatchListPage
import watchlistevent.SyncWatchListEvent
import watchlistevent.UserSettingEvent
import watchlistservice.ChangeType
import watchlistservice.WatchListChangeListener
import watchlistrouter.WatchListRouter

/**
 * The type parameter T is what the sorter works on; each BaseStock is turned into a T through
 * convertStock. datas is the working list and watchData is the snapshot copied from it, so code
 * that reads watchData sees the last synced state until syncWatchData runs again.
 */
@SuppressLint("NotifyDataSetChanged")
abstract class BaseWatchListFragment<T> : BaseBindingFragment<FragBaseWatchlistBinding>(), ItemLayoutProvider,
    WatchListPage, FooterProvider,
    StockSubscriber, QuoteSubscriber, AppConfigManager.ConfigChangeListener {

    /**
     * Mode strings are saved and read through accountService.setListInteraction and
     * getListInteraction, and the three mapping functions below turn them into a label, a tracking
     * name and an icon.
     */
    companion object {
        const val GROUP_ID = "groupId"
        const val MODE_MORE = "more|YES"
        const val MODE_OPTIONAL = "optional|YES"
        const val MODE_ZOOM = "zoom|YES"
        const val MODE_COLUMNS = "columns|YES"
        const val MODE_PORTAI = "portai|YES"
        const val MODE_DEMO = "demo|YES"
        const val MODE_HORIZONTAL = "horizontal|YES"
        const val STYLE_COMPACT = "compact"
        const val STYLE_REGULAR = "regular"
        const val DEFAULT_INDEX = 0

        /**
         * Only four of the mode constants are listed here; the port AI, demo and horizontal modes
         * are not.
         */
        val SUPPORTED_MODES = listOf(MODE_OPTIONAL, MODE_MORE, MODE_ZOOM, MODE_COLUMNS)

        /**
         * Each height is converted from dp once, when the companion is initialised, and toInt
         * truncates the fraction.
         */
        val HEIGHT_56 = dp(56).toInt()
        val HEIGHT_244 = dp(244).toInt()
        val HEIGHT_473 = dp(473).toInt()
        val HEIGHT_230 = dp(230).toInt()
        val HEIGHT_272 = dp(272).toInt()
        val HEIGHT_501 = dp(501).toInt()
        val HEIGHT_160 = dp(160).toInt()
        val HEIGHT_188 = dp(188).toInt()
        val HEIGHT_274 = dp(274).toInt()
        val SECOND_HEIGHT_188 = dp(188).toInt()
        val SECOND_HEIGHT_274 = dp(274).toInt()

        /**
         * This flag sits in the companion, so every instance of every subclass shares it: one
         * fragment's header button flips it for all of them, and the sorter callback reads the
         * same value.
         */
        @JvmStatic
        var isPortAiMode = false

        // 启动耗时只上报一次
        @JvmStatic
        var isFirstStart = true

        @StringRes
        fun getModeNameRes(mode: String): Int {
            // Any string that matches no known mode, including an empty one, resolves to the
            // click-type label.
            return when (mode) {
                MODE_COLUMNS -> R.string.watchlist_columns_mode
                MODE_MORE -> R.string.watchlist_scroll_type
                MODE_ZOOM -> R.string.watchlist_zoom_mode
                MODE_OPTIONAL -> R.string.watchlist_click_type
                else -> R.string.watchlist_click_type
            }
        }

        /**
         * MODE_OPTIONAL has no branch of its own and, like any unknown mode, falls through to the
         * click-mode label.
         */
        fun getModeTrackName(mode: String): String {
            return when (mode) {
                MODE_COLUMNS -> "多列模式"
                MODE_MORE -> "滑动模式"
                MODE_ZOOM -> "放大模式"
                else -> "点击模式"
            }
        }

        /**
         * refreshModeIcon does not call this; it loads its own drawables through the skin
         * resources, and for the columns mode it uses a different drawable.
         */
        @DrawableRes
        fun getModeIconRes(mode: String): Int {
            return when (mode) {
                MODE_COLUMNS -> R.mipmap.icon_watchlist_mode_columns
                MODE_MORE -> R.mipmap.icon_watchlist_scroller_type
                MODE_ZOOM -> R.mipmap.icon_watchlist_zoom_type_gray
                MODE_OPTIONAL -> R.mipmap.icon_watchlist_normal_type
                else -> R.mipmap.icon_watchlist_normal_type
            }
        }
    }

    /**
     * onFunctionClick compares the incoming key with this value to open the settings page.
     */
    object FunctionKey {
        val GO_SETTING: String = "goSetting"
    }

    /**
     * Set in onResume and cleared once the guide is shown, so the guide can appear only after a
     * resume.
     */
    private var isResumedForGuide = false
    /**
     * Holds the last reported network state, so a resubscribe happens only when the state changes
     * from disconnected to connected.
     */
    private var isNetConnected = false
    /**
     * Set by syncWatchData when the item count changes. The next refreshAdapter then does a full
     * notify and skips rebinding the visible items, and it resets this flag afterwards.
     */
    private var sizeChanged = false
    /**
     * Guards refreshList so that a call made from inside sortHelper.sort() does not start a second
     * sort.
     */
    private var isSorting = false

    //分组对象
    var groupData: StockGroup? = null
    /**
     * The base class never assigns this. If it is still null when initListener runs, the sorter
     * callback is never attached.
     */
    var sortHelper: WatchListSorter<T>? = null
    protected var isPaused = false
    /**
     * A subclass supplies the header, and every access here uses null-safe calls, so a null header
     * turns all header updates into no-ops.
     */
    protected var header: WatchListHeaderMenu<*>? = null
    /**
     * Filled from getListAdapter in initViews, and its data decides whether the sort bar and the
     * bottom entry are shown.
     */
    var mAdapter: BaseBindingAdapter<out ViewDataBinding, BaseStock>? = null
    /**
     * Last scroll state reported by the list; 0 is RecyclerView's idle state, which isScrollIdle
     * checks.
     */
    var scrollState = 0
    /**
     * footerView is the slogan footer, inflated once. footerCount is the footer child count
     * recorded when the slogan was last checked.
     */
    private var footerView: View? = null
    private var footerCount = 0

    //分组id
    var groupId: String? = ""
    val onScrollProgress = ScrollProgress()

    //账户服务
    val accountService: AccountService = RouterCenter.accountService().navigation().get() as AccountService

    //下单服务
    val tradeService: TradeService = RouterCenter.tradeService().navigation().get() as TradeService

    //自选股服务
    private val watchListManagerService: WatchListManagerService? =
        WatchListRouter.watchListManagerService().navigation().get() as WatchListManagerService?

    //数据
    val datas = CopyOnWriteArrayList<BaseStock>()
    /**
     * Being a CopyOnWriteArrayList, iteration over watchData works on a snapshot, so syncWatchData
     * can clear and refill it while another loop is still walking the old contents.
     */
    var watchData = CopyOnWriteArrayList<BaseStock>()

    /**
     * Built on first use and needs a context, so it must not be touched before the fragment is
     * attached; initViews hands it to the adapter through provideEmptyView.
     */
    protected val mEmptyView by lazy {
        val emptyView = StockListDataEmptyView(context)
        emptyView.tvDataEmpty.setText(R.string.market_follow_list_empty)
        emptyView.tvCreateStockList.setText(R.string.market_follow_list_empty)
        emptyView
    }

    /**
     * Observes the "tenant_config_load" bus event in initObserver and reloads the sorter only
     * while the page is visible to the user.
     */
    private val userSettingChangeObserver = Observer<Boolean> {
        if (isVisibleToUser) {
            sortHelper?.reload(true)
        }
    }

    /**
     * Inflated lazily from the subclass layout; the two buttons below are looked up inside it, and
     * addManagerGroupFooter attaches it to the adapter as the first footer.
     */
    private val mManagerGroupLayout: View by lazy {
        View.inflate(context, getManagerGroupLayoutId(), null)
    }

    //管理按钮
    private val btnManagerStock: View by lazy {
        mManagerGroupLayout.findViewById<View>(R.id.btn_manager_stock)
    }

    //添加按钮
    private val btnAddStock: View by lazy {
        mManagerGroupLayout.findViewById<View>(R.id.btn_add_stock)
    }

    /**
     * On reaching the idle state (0), and only if the list config allows scroll requests, this
     * subscribes quotes for the rows now visible and re-sorts the visible range.
     */
    private val mScrollerListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
            if (listConfig.supportScrollRequest && newState == 0) {
                subscribeVisibleQuote()
                sortHelper?.resortVisible(true)
            }
        }
    }

    protected var isShowSlogan = true
    private var needShowGuide = true
    private var guideAutoShow = true

    /**
     * A connect event triggers resubscribeQuote only on a change from disconnected and only while
     * the page is visible; a disconnect just records the state.
     */
    private val netListener = NetStateManager.NetStateListener { isConnected, _ ->
        if (isConnected) {
            if (isNetConnected != isConnected) {
                isNetConnected = isConnected
                if (isVisibleToUser) {
                    resubscribeQuote()
                }
            }
            return@NetStateListener
        }
        isNetConnected = isConnected
    }

    /**
     * Operations whose device id matches this device's are skipped. A "change_child" operation
     * reloads the child groups and then refreshes data, child views and quotes in the completion
     * block. Every operation from another device is then passed to onRemoteOperation.
     */
    private val wsCallBack = object : IWSCallBack<List<RemoteOperation>> {
        override fun onWSReceived(list: List<RemoteOperation>?) {
            list?.forEach { operation ->
                logInfo("WatchList", "onWSReceived data:$operation")
                if (operation.device_id != DeviceUtils2.getDeviceId()) {
                    if (operation.changeType == "change_child") {
                        WatchListManager.getInstance().refreshChildGroups {
                            refreshAndSortData()
                            onChildGroupChanged()
                            refreshQuoteData(true)
                        }
                    }
                    onRemoteOperation(operation)
                }
            }
        }
    }

    /**
     * A full change refreshes the header, the hooks and the slogan, while a range removal skips
     * the slogan refresh.
     */
    private val mAdapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            onAdapterChanged()
            refreshSlogan()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            onAdapterChanged()
        }
    }

    /**
     * Manager callbacks are ignored unless the fragment is added and resumed and its group still
     * resolves. A clear is acted on only when it names this fragment's groupId.
     */
    private val watchListChangeListener = object : WatchListChangeListener {
        override fun onStocksChanged(fromCache: Boolean, type: ChangeType, ids: List<String>) {
            if (isAdded && isResumed && groupId != null && queryGroupData() != null) {
                checkShowGuide()
                refreshAndSortData()
            }
        }

        override fun onGroupCleared(groupId: String?) {
            if (this@BaseWatchListFragment.groupId != groupId) {
                return
            }
            // Empties the list and resyncs it, so sizeChanged is set whenever rows were present
            // and the forced refresh redraws everything.
            setStockList(emptyList())
            syncWatchData()
            refreshAdapter(true)
        }

        override fun needCallback(): Boolean = true
    }

    /**
     * Load-more is disabled and its handler only ends the spinner. Refresh starts a server sync
     * and posts SyncWatchListEvent, but finishes the spinner at once instead of waiting for the
     * sync, and then reloads local data only if a groupId is set and its group resolves.
     */
    private fun resetLayout() {
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setEnableRefresh(true)
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : RefreshLoadListener {
            override fun onLoadMore(refreshLayout: RefreshLayoutView) {
                finishRefreshAndLoad(mBinding.refreshLayout)
            }

            override fun onRefresh(refreshLayout: RefreshLayoutView) {
                WatchListManager.getInstance().syncFromServer()
                EventBusUtils.post(SyncWatchListEvent())
                finishRefreshAndLoad(mBinding.refreshLayout)
                if (!TextUtils.isEmpty(groupId) && queryGroupData() != null) {
                    refreshData()
                    LbTrackerManager.track("10000", 3)
                }
            }
        })
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
    }

    /**
     * isFirstStart lives in the companion, so the startup trace is finished by whichever instance
     * first gets sorted data.
     */
    private fun finishStartTrace() {
        if (isFirstStart) {
            StartupTracer.finish("watchlist_start")
            isFirstStart = false
        }
    }

    /**
     * The mode is saved first because refreshModeIcon and the adapter read it back from
     * accountService.
     */
    private fun toggleWatchListType(scroll: String) {
        accountService.setListInteraction(scroll)
        refreshAdapter(true)
        refreshModeIcon()
        onHeaderChanged()
        LogUtils.info("测试列表刷新", "toggleWatchListType 220")
    }

    private fun tryShowGuide(location: IntArray? = null) {
        val needShow = GuideViewHelper.instance.shouldShow("home_list_landscape_guide")
        // The guide needs this to be the current group, a non-empty list, both flags set, the
        // guide not yet shown and a launch count of at least one.
        if (TextUtils.equals(WatchListManager.getInstance().getCurrentGroupId(), groupId) && watchData.isNotEmpty()
            && needShowGuide && isResumedForGuide && needShow && accountService.getLaunchCount() >= 1
        ) {
            // Clearing both flags blocks a repeat until onFirstShow or checkShowGuide sets
            // needShowGuide again and onResume sets isResumedForGuide.
            needShowGuide = false
            isResumedForGuide = false
            GuideViewHelper.instance.markShown("home_list_landscape_guide")
            GuideHelper.showLandscapeGuide(
                this,
                mBinding.groupMenuContainer,
                header?.getLandscapeButton(),
                header?.getModeIcon()
            ) {
                GuideViewHelper.instance.markShown("home_list_landscape_guide")
            }
        }
    }

    /**
     * Returns true when the adapter's size differs from the new list's size, or when any position
     * in datas has a different name or icon count from the new list at the same index. Any
     * exception, such as an index past the end of the new list, also counts as a change. Otherwise
     * forceListChanged decides. For example, three equal names with equal icon counts give
     * forceListChanged().
     */
    private fun isListChanged(newStockList: List<BaseStock>): Boolean {
        try {
            if (getListAdapter().data.size != newStockList.size) {
                return true
            }
            for (i in 0 until datas.size) {
                if (datas[i].name != newStockList[i].name) {
                    return true
                }
                if (datas[i].icons.size != newStockList[i].icons.size) {
                    return true
                }
            }
        } catch (e: Exception) {
            return true
        }
        return forceListChanged()
    }

    /**
     * Called from the adapter observer, so every notify also refreshes the subclass hook, the
     * header and onListRefresh with stockChange set.
     */
    private fun onAdapterChanged() {
        onDataChanged()
        refreshHeaderStatus()
        onListRefresh(false, true)
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the state has been saved, where
     * a plain commit would throw.
     */
    @SuppressLint("CommitTransaction")
    private fun showWatchlistTypeDialog(view: View) {
        childFragmentManager.beginTransaction().add(WatchlistTypeBottomDialog(), "WatchlistTypeBottomDialog")
            .commitAllowingStateLoss()
    }

    /**
     * In port AI mode only the bottom entry is refreshed. groupId must not be null here, because
     * the !! operator throws otherwise. A missing group ends the call. A renamed group resets the
     * list to empty. A changed list is reapplied, and resubscription happens only if a stock was
     * added. An unchanged list is still reapplied for market groups.
     */
    private fun refreshAndSortData() {
        if (isPortAiMode) {
            refreshBottomEntryStatus()
            return
        }
        logInfo("WatchList", "refreshAndSortData")
        val manager = WatchListManager.getInstance()
        val group = manager.getGroupById(groupId!!) ?: return
        if (group.show_name != queryGroupData()?.show_name) {
            refreshAndSortDataImpl(group, emptyList())
            return
        }
        val list = WatchListManager.getInstance().getStocks(group)
        if (isListChanged(list)) {
            // 有新加入的股票时需要重新订阅
            val listChange = list.any { stock -> datas.none { it.counter_id == stock.counter_id } }
            refreshAndSortDataImpl(group, list, listChange)
            return
        }
        if (QuoteUtils.isMarketGroup(group.name)) {
            refreshAndSortDataImpl(group, list)
        }
    }

    /**
     * The order of the steps matters. getStockIds reads watchData, so the old ids are unsubscribed
     * before syncWatchData replaces the list, and the new ids are subscribed only after the
     * replacement and the sort.
     */
    private fun refreshAndSortDataImpl(
        stockGroup: StockGroup? = null,
        stockList: List<BaseStock>,
        listChange: Boolean = false
    ) {
        if (listChange) {
            unsubscribeStocks(getStockIds())
        }
        groupData = stockGroup
        setStockList(stockList)
        syncWatchData()
        refreshAdapter(true)
        LogUtils.info("测试列表刷新", "refreshAndSortDataImpl 220")
        refreshBottomEntryStatus()
        refreshList()
        if (listChange) {
            subscribeStocks(getStockIds())
            refreshQuoteData(true)
            subscribeVisibleQuote()
        }
    }

    /**
     * The footer is shown only when the config supports a bottom menu and the adapter has rows.
     * The add and manage buttons inside it are switched separately.
     */
    private fun refreshBottomEntryStatus() {
        val show = listConfig.supportBottomMenu && mAdapter?.data?.isNotEmpty() == true
        mManagerGroupLayout.setVisible(show)
        getAddStockButton()?.setVisible(showAddButton())
        getManagerStockButton()?.setVisible(listConfig.supportEdit)
    }

    /**
     * requestData reports back through watchListChangeListener, which then runs
     * refreshAndSortData. Quotes are refreshed here only when needSubscribe allows it.
     */
    private fun refreshData() {
        WatchListManager.getInstance().requestData(watchListChangeListener)
        if (needSubscribe()) {
            refreshQuoteData()
        }
    }

    /**
     * Called on view creation and on each "tenant" ConfigChangeEvent, so the settings button
     * follows the tenant configuration.
     */
    private fun refreshSettingEntry() {
        val service = MarketRouter.marketTenantConfigService().navigation().get() as MarketTenantConfigService
        header?.getSettingButton()?.setVisible(service.isSettingWatchlistEnabled())
    }

    /**
     * The layout is detached first so that it can be added again after a view rebuild without
     * already having a parent. It goes in at index 0, and the subclass footers follow at indexes
     * 1, 2 and so on, in the order addFooters yields them.
     */
    private fun addManagerGroupFooter() {
        mManagerGroupLayout.removeFromParent()
        val adapter = mAdapter
        if (adapter != null) {
            var footerIndex = 1
            adapter.addFooterView(mManagerGroupLayout, 0)
            addFooters { view ->
                adapter.addFooterView(view, footerIndex)
                footerIndex++
            }
        }
    }

    // 分时数据过期或缺失时才需要重新请求
    private fun needRequestTimeShare(
        data: GetStockSampleTimeShareResponseOuterClass.GetStockSampleTimeShareResponse.Security?,
        counterId: String
    ): Boolean {
        // Ids on the always-refresh list skip the freshness check entirely.
        if (QuoteUtils.getAlwaysRefreshIds().contains(counterId)) {
            return true
        }
        if (data != null) {
            val minutesList = data.timeshares.minutesList
            if (minutesList != null && minutesList.isNotEmpty()) {
                val market = QuoteUtils.getMarket(counterId)
                val tradeStatus = QuoteDataCenter.getInstance().getStockField(counterId)?.field?.tradeStatus ?: 0
                // A stock with no field data gets trade status 0 before the trading check.
                val trading = QuoteUtils.isTrading(tradeStatus)
                val lastMinutes = data.timeshares.minutesList
                val minute = lastMinutes[lastMinutes.size - 1]
                // Age in whole minutes is (now in seconds − last minute timestamp) / 60 with
                // integer division. For example, 130 s gives 2. If that is below the market's
                // interval and the manager already holds a time share, no request is made; with no
                // minutes at all, a request is always made.
                if ((System.currentTimeMillis() / 1000 - minute.timestamp) / 60 < QuoteUtils.getRefreshInterval(market, trading)
                    && WatchListManager.getInstance().hasTimeShare(counterId)
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns true for the CN, SG, HK and US groups whatever the config says; any other group
     * needs supportAdd.
     */
    private fun showAddButton(): Boolean {
        if (!StringUtils.isSame("CN", groupData?.name)
            && !StringUtils.isSame("SG", groupData?.name)
            && !StringUtils.isSame("HK", groupData?.name)
            && !StringUtils.isSame("US", groupData?.name)
            && !listConfig.supportAdd
        ) {
            return false
        }
        return true
    }

    /**
     * Exactly one of the two buttons is visible: revoke while the sorter reports a sort, and sort
     * otherwise. A null sorter counts as unsorted.
     */
    protected open fun refreshSortButton() {
        header?.getRevokeSortButton()?.setBackgroundResource(SkinCompatResources.getTargetResId(context, R.drawable.bg_btn_revoke_sort))
        header?.getRevokeSortButton()?.let {
            (it as TextView).setTextColor(SkinCompatResources.getColor(context, R.color.common_color_new_brand))
        }
        header?.getRevokeSortButton()?.setVisible(sortHelper?.isSorted() ?: false)
        header?.getSortButton()?.setVisible(!(sortHelper?.isSorted() ?: false))
    }

    /**
     * Non-empty results replace the contents of datas in place. Null or empty results go through
     * setStockList instead. The list is then synced, quotes are resubscribed, and the startup
     * trace is closed after the next layout pass.
     */
    protected open fun updateSortedData(datas: List<BaseStock>?) {
        refreshSortButton()
        if (!datas.isNullOrEmpty()) {
            replaceAll(this.datas, datas)
        } else {
            setStockList(emptyList())
        }
        syncWatchData()
        resubscribeQuote()
        refreshAdapter()
        mBinding.rvFollows.post { finishStartTrace() }
    }

    open fun initExtraViews() {
    }

    /**
     * AI sort needs a resolvable group, more than one enabled market and a logged-in account; only
     * then does the list config decide.
     */
    protected fun isSupportAiSort(): Boolean {
        if (queryGroupData() == null) {
            return false
        }
        if (TenantConfigManager.getInstance().getEnabledMarketCount() <= 1) {
            return false
        }
        val service: AccountService? = accountService
        if (service != null && service.isLogin()) {
            return listConfig.supportAiSort
        }
        return false
    }

    /**
     * Subclasses can return true so that isListChanged reports a change even when names and icon
     * counts match.
     */
    open fun forceListChanged(): Boolean = false

    protected open fun isSpecialGroup(): Boolean = false

    protected open fun onBindVisibleItem(
        viewHolder: RecyclerView.ViewHolder,
        pos: Int,
        baseStock: BaseStock?,
        group: StockGroup?
    ) {
    }

    protected fun isScrollIdle(): Boolean = scrollState == 0

    /**
     * An unforced call on an unsorted list just redraws. A forced call or a sorted list re-runs
     * the sort unless the page is paused. The isSorting flag covers only calls nested inside
     * sort(), because it is cleared as soon as sort() returns.
     */
    override fun refreshList(forceRefresh: Boolean) {
        if (!forceRefresh) {
            if (sortHelper?.isSorted() != true) {
                refreshAdapter()
                return
            }
        }
        if (!isSorting && !isPaused) {
            isSorting = true
            sortHelper?.sort()
            isSorting = false
        }
    }

    /**
     * The footer is rechecked only when the adapter's item count differs from the stored
     * footerCount. footerCount is then reset to the current footer child count, which is also the
     * index where the slogan view is inserted. The view is inflated only once and only when the
     * tenant supplies a non-empty slogan.
     */
    protected fun refreshSlogan() {
        if (!isShowSlogan) {
            mBinding.tvSlogan.setVisible(false)
            footerView?.setVisible(false)
            return
        }
        val adapter = mAdapter
        if (adapter != null && adapter.itemCount != footerCount) {
            footerCount = adapter.footerLayout?.childCount ?: 0
            val slogan = TenantConfigManager.getInstance().getStringValue("follow_tab_bottom_slogan")
            if (!TextUtils.isEmpty(slogan)) {
                if (footerView == null) {
                    val view = LayoutInflater.from(context).inflate(R.layout.watchlist_bottom_slogan, null)
                    view.findViewById<TextView>(R.id.tv_slog).text = slogan
                    adapter.addFooterView(view, footerCount)
                    footerView = view
                }
                mBinding.tvSlogan.text = slogan
                // 列表超出一屏时标语放在列表底部，否则固定在页面底部
                if (RecyclerUtil.isContentOverflow(mBinding.rvFollows)) {
                    mBinding.tvSlogan.setVisible(false)
                    footerView?.setVisible(true)
                } else {
                    mBinding.tvSlogan.setVisible(true)
                    footerView?.setVisible(false)
                }
            }
        }
    }

    /**
     * Returns false while there is no binding, so the fold state is queried only when a view
     * exists.
     */
    protected fun isFoldExpanded(): Boolean {
        if (mBinding == null) {
            return false
        }
        return MultiFoldingScreenUtils.isExpanded()
    }

    /**
     * The icon is tinted on each call, which is why applySkin calls it again after a theme switch.
     */
    fun refreshManagerButtonIcon() {
        val view = mManagerGroupLayout.findViewById<View>(R.id.btn_manager_stock)
        (view as TextView).setDrawableIcon(
            R.mipmap.market_group_edit_watchlist,
            tintColor = R.color.text_color_1,
            direction = 1
        )
    }

    /**
     * Takes ids from the front of watchData up to the subscribe limit; for example 40 stocks with
     * a limit of 30 give the first 30.
     */
    override fun getSubscribeIds(): List<String> {
        val list = ArrayList<String>()
        val count = Math.min(watchData.size, getSubscribeLimit())
        for (i in 0 until count) {
            list.add(watchData[i].counter_id)
        }
        return list
    }

    fun refreshWealthIcon() {
        header?.getWealthIcon()?.let { view ->
            view.setImageResource(R.mipmap.ic_watchlist_wealth_select)
            view.imageTintList = SkinCompatResources.getColorStateList(view.context, R.color.selector_watchlist_wealth_color)
        }
    }

    protected open fun onDataChanged() {}

    protected open fun isCustomSort(): Boolean = false

    protected open fun needBindVisibleItems(): Boolean = false

    protected open fun checkShowGuide() {
        if (datas.size == 0 && isResumed) {
            needShowGuide = true
            guideAutoShow = false
            mBinding.groupMenuContainer.post {
                val location = IntArray(2)
                val containerLocation = IntArray(2)
                mBinding.groupMenuContainer.getLocationInWindow(containerLocation)
                location[0] = containerLocation[0] + dp(9).toInt()
                location[1] = containerLocation[1] + dp(4).toInt()
                tryShowGuide(location)
            }
        }
    }

    protected open fun getAddStockButton(): View? = btnAddStock

    open fun onRemoteOperation(operation: RemoteOperation) {
    }

    /**
     * The window is widened by extra = (limit − 10) / 2 on each side. For example, a limit of 30
     * gives extra 10; with rows 5–12 visible out of 50, start is 4, from is 0 and to is min(50, 13
     * + 10) = 23. Only ids whose time share needs requesting are kept, and an exception returns
     * the ids gathered so far.
     */
    override fun getVisibleStockIds(firstVisible: Int, lastVisible: Int): List<String> {
        if (watchData.isEmpty()) {
            return ArrayList()
        }
        val list = ArrayList<String>()
        try {
            val size = watchData.size
            val start = Math.max(0, firstVisible - 1)
            // 可见区域前后额外预加载的数量
            val extra = (getSubscribeLimit() - 10) / 2
            val from = Math.max(0, start - extra)
            // to can equal size, so the loop's index check below stops it from reading past the
            // end.
            val to = Math.min(size, Math.min(size - 1, lastVisible + 1) + extra)
            for (index in from..to) {
                if (index < watchData.size) {
                    val counterId = watchData[index].counter_id
                    if (needRequestTimeShare(QuoteDataCenter.getInstance().getSampleTimeShare(counterId), counterId)) {
                        list.add(counterId)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    protected open fun onSortHeaderClick(data: WatchListHeaderData) {
    }

    override fun provideEmptyView(): View = mEmptyView

    /**
     * Each stock contributes its own id plus a non-empty "adr" extra from the manager, so linked
     * ids are subscribed and unsubscribed together with their stock.
     */
    protected fun getStockIds(): ArrayList<String> {
        val list = ArrayList<String>()
        for (stock in watchData) {
            list.add(stock.counter_id)
            val adr = WatchListManager.getInstance().getStockExtra(stock.counter_id, "adr", "")
            if (!TextUtils.isEmpty(adr?.toString())) {
                addIfNotNull(list, adr)
            }
        }
        return list
    }

    override fun getQuoteStockIds(firstVisible: Int, lastVisible: Int): List<String> {
        return getVisibleStockIds(firstVisible, lastVisible)
    }

    /**
     * When the size is unchanged and the subclass asks for it, a block is passed that rebinds each
     * visible holder through onBindVisibleItem and skips positions outside datas. A size change or
     * forceChange asks notifyAdapter for a full change. sizeChanged is cleared afterwards so that
     * the next call is incremental again.
     */
    protected open fun refreshAdapter(forceChange: Boolean = false) {
        val block: (() -> Unit)? = if (!sizeChanged && needBindVisibleItems()) ({
            val manager = mBinding.rvFollows.layoutManager as LinearLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            for (position in first..last) {
                val holder = mBinding.rvFollows.findViewHolderForAdapterPosition(position)
                if (holder != null && position < datas.size && position >= 0) {
                    onBindVisibleItem(holder, position, datas[position], groupData)
                }
            }
        }) else null
        notifyAdapter(mBinding.rvFollows, sizeChanged || forceChange, block)
        sizeChanged = false
    }

    /**
     * An empty groupId is filled from the arguments first. The group is then fetched from the
     * manager on every call, so renames show up, but a null id returns whatever groupData already
     * held.
     */
    protected fun queryGroupData(): StockGroup? {
        if (isEmptyString(groupId)) {
            groupId = getStringExtra(GROUP_ID)
        }
        val id = groupId
        if (id != null) {
            groupData = WatchListManager.getInstance().getGroupById(id)
        }
        return groupData
    }

    protected open fun getManagerStockButton(): View? = btnManagerStock

    /**
     * A forced refresh redraws every row with the new skin, and the two icons are reloaded because
     * their tint comes from skin resources.
     */
    override fun applySkin() {
        super.applySkin()
        refreshAdapter(true)
        refreshManagerButtonIcon()
        refreshWealthIcon()
    }

    protected open fun convertStock(stock: BaseStock?): T? = null

    /**
     * An unknown mode leaves the current icon unchanged.
     */
    protected fun refreshModeIcon() {
        val mode = accountService.getListInteraction()
        when {
            TextUtils.equals(mode, MODE_ZOOM) -> header?.getModeIcon()
                ?.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.icon_watchlist_zoom_type_gray))

            TextUtils.equals(mode, MODE_OPTIONAL) -> header?.getModeIcon()
                ?.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.icon_watchlist_normal_type))

            TextUtils.equals(mode, MODE_MORE) -> header?.getModeIcon()
                ?.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.icon_watchlist_scroller_type))

            TextUtils.equals(mode, MODE_COLUMNS) -> header?.getModeIcon()
                ?.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.icon_watchlist_mode_columns_grey))
        }
    }

    protected open fun onListRefresh(resume: Boolean, stockChange: Boolean) {}

    override fun onFunctionClick(function: String) {
        if (function == FunctionKey.GO_SETTING) {
            goSetting()
        }
    }

    protected open fun refreshQuoteData(forceRefresh: Boolean = false) {}

    /**
     * The base implementation does nothing, so unless a subclass overrides it, datas only changes
     * through updateSortedData.
     */
    override fun setStockList(stockList: List<BaseStock>) {
    }

    open fun onChildGroupChanged() {}

    override fun getLayoutId(): Int {
        return R.layout.frag_base_watchlist
    }

    override fun getSensorPageName(): String {
        return "lb_stock_select_home"
    }

    protected open fun onHeaderChanged() {}

    /**
     * Does nothing without a context. Port AI mode hides the normal container and swaps the title
     * and button icon, and the scroll adapter and the manager service are told about the current
     * mode on every call.
     */
    protected open fun refreshHeaderStatus() {
        if (context != null) {
            if (isPortAiMode) {
                header?.getNormalContainer()?.setVisible(false)
            } else {
                header?.getNormalContainer()?.setVisible(true)
                header?.getSortContainer()?.setVisible(mAdapter?.data?.isNotEmpty() == true)
                refreshSortButton()
                refreshModeIcon()
            }
            header?.getPortAiTitle()?.setVisible(isPortAiMode)
            header?.getNormalTitle()?.setVisible(!isPortAiMode)
            header?.getPortAiButton()?.setImageResource(
                if (isPortAiMode) themeRes(R.mipmap.watch_list_port_ai_select) else R.mipmap.watch_list_port_ai
            )
            val adapter = mAdapter
            if (adapter is BaseScrollListAdapter<*>) {
                adapter.setPortAiMode(isPortAiMode)
            }
            watchListManagerService?.onPortAiModeChanged(isPortAiMode, isVisibleToUser)
        }
    }

    override fun initDataBinding() {
    }

    /**
     * Every listener added here has a matching removal in onDestroyView, and this must run after
     * the adapter, the header and sortHelper exist, since each hookup is skipped when its target
     * is null.
     */
    protected open fun initListener() {
        AppConfigManager.getInstance().addConfigListener(this)
        WatchListManager.getInstance().addListener(this, watchListChangeListener)
        getAddStockButton()?.setOnClickListener {
            onAddStockClick()
        }
        getManagerStockButton()?.setOnClickListener {
            onManageClick()
        }
        header?.getSettingButton()?.setOnClickListener {
            goSetting()
        }
        header?.getLandscapeButton()?.setOnClickListener {
            LandscapeState.setManualEnter(true)
            TrackUtils.trackWatchlistElement("横屏", getModeTrackName(accountService.getListInteraction()))
            RouterCenter.openHorizontalWatchlist(groupId).navigation()
        }
        header?.getSortColumnView()?.setOnClickListener {
            // Header data is looked up by the key "<sort field>|<list group>". Missing data skips
            // only the hook, and the sort is reset regardless.
            val data = WatchHeaderData.mDataMap["${sortHelper?.getSortField()}|${listConfig.group}"] as WatchListHeaderData?
            if (data != null) {
                onSortHeaderClick(data)
            }
            sortHelper?.resetSort()
            onHeaderChanged()
            refreshAdapter()
        }
        header?.getPortAiButton()?.setOnClickListener {
            // Flipping the shared companion flag affects every watchlist fragment. The sorter is
            // reloaded before the data refresh so that both see the new mode.
            isPortAiMode = !isPortAiMode
            refreshHeaderStatus()
            if (isPortAiMode) {
                CommentTrackUtil.trackClick("关注-行业视图入口", "", "")
            }
            sortHelper?.reload(true)
            refreshAndSortData()
            refreshAdapter()
        }
        header?.getModeIcon()?.setOnClickListener {
            showWatchlistTypeDialog(it)
        }
        header?.getBmpTipButton()?.setOnClickListener {
            BmpTipDialog().show(childFragmentManager, "BmpTipDialog")
        }
        // The sorter gets its source, conversion, group and AI-sort permission through this
        // callback. When isCustomSort is true, onSorted ignores results and interceptSort reports
        // the sort as taken over.
        sortHelper?.setCallback(object : WatchListSorter.Callback<T> {
            override fun inPortAiMode(): Boolean = isPortAiMode

            override fun onSorted(stocks: List<BaseStock>?, needRefresh: Boolean) {
                if (!this@BaseWatchListFragment.isCustomSort() && needRefresh) {
                    updateSortedData(stocks)
                }
            }

            override fun sortSource(): Pair<List<BaseStock>, Boolean> = provideSortData()

            override fun interceptSort(): Boolean = this@BaseWatchListFragment.isCustomSort()

            override fun supportAiSort(): Boolean = this@BaseWatchListFragment.isSupportAiSort()

            override fun currentGroup(): StockGroup? = queryGroupData()

            override fun convert(stock: BaseStock?): T? = convertStock(stock)

            override fun onSortChanged() {
                refreshSortButton()
            }
        })
        // Registering the observer after the adapter exists makes every notify from refreshAdapter
        // run onAdapterChanged.
        mAdapter?.registerAdapterDataObserver(mAdapterObserver)
    }

    /**
     * Fold changes are ignored while the page is hidden; onVisible refreshes the header anyway
     * when it is shown again.
     */
    override fun initObserver() {
        MultiFoldingScreenUtils.observe(this) { state ->
            if (!isVisibleToUser) return@observe
            logInfo("FoldableStateMonitor", "${javaClass.simpleName}_收到折叠通知：$state}")
            refreshHeaderStatus()
            refreshAdapter(true)
        }
        LiveEventBus.get("tenant_config_load", Boolean::class.javaObjectType).observe(this, userSettingChangeObserver)
    }

    /**
     * groupData is resolved here, before any view exists, so onCreateView can label its trace
     * marks with the group name.
     */
    override fun initParams(bundle: Bundle?) {
        super.initParams(bundle)
        val stringExtra = getStringExtra(GROUP_ID)
        groupId = stringExtra
        if (stringExtra != null) {
            groupData = WatchListManager.getInstance().getGroupById(stringExtra)
        }
    }

    /**
     * The adapter is created and bound before the footer and empty view, which runOnIdle may defer
     * according to the "idleRun" argument. initListener runs after initExtraViews so that subclass
     * views and the sorter already exist when listeners attach.
     */
    override fun initViews() {
        val idleRun = getBooleanExtra("idleRun")
        val simpleName = javaClass.simpleName
        val group = WatchListManager.getInstance().getGroups().firstOrNull {
            it.id == groupId
        }
        logInfo("测试Fragment_initView", "idleRun:$idleRun,name:${simpleName}_showName:${group?.show_name}")
        resetLayout()
        refreshManagerButtonIcon()
        createGroupMenuView()?.let {
            mBinding.groupMenuContainer.addView(it)
        }
        mBinding.rvFollows.itemAnimator = null
        mAdapter = getListAdapter()
        mAdapter?.bindToRecyclerView(mBinding.rvFollows)
        runOnIdle(idleRun, this) {
            addManagerGroupFooter()
            mAdapter?.setEmptyView(provideEmptyView())
            onDataChanged()
        }
        refreshBottomEntryStatus()
        mBinding.rvFollows.adapter = mAdapter
        mAdapter?.bindToRecyclerView(mBinding.rvFollows)
        mBinding.rvFollows.addOnScrollListener(mScrollerListener)
        // Keeps up to getItemCacheSize() recycled holders of view type 0.
        mBinding.rvFollows.recycledViewPool.setMaxRecycledViews(0, getItemCacheSize())
        // The port AI entry needs both the tenant feature and the app config feature to be
        // enabled.
        header?.getPortAiButton()?.setVisible(
            TenantConfigManager.getInstance().isFeatureEnabled("watchlist_portai_view")
                && AppConfigManager.getInstance().isFeatureEnabled("watchlist.events.35")
        )
        initExtraViews()
        initListener()
        mBinding.rvFollows.post {
            StartupTracer.mark("watchlist_start", "缓存渲染结束", groupData?.name)
        }
        // Registration happens here and is undone in onDestroyView, so the @Subscribe handlers
        // receive events only while a view exists.
        EventBusUtils.register(this)
        refreshSettingEntry()
    }

    override fun onConfigChanged() {
        refreshBottomEntryStatus()
        onListRefresh(false, false)
    }

    /**
     * Returns early when watchData is non-empty and has the same size as the manager's list; only
     * the count is compared, not the ids.
     */
    protected open fun refreshWidgetStatus() {
        val list = WatchListManager.getInstance().getStocks(queryGroupData())
        if (watchData.isNotEmpty() && list.size == watchData.size) {
            return
        }
        setStockList(list)
        syncWatchData()
        refreshAdapter()
        LogUtils.info("测试列表刷新", "refreshWidgetStatus 220")
    }

    /**
     * Nothing is done after destruction or without a binding. For example, going from 5 to 7 rows
     * sets sizeChanged and writes both sizes into the list's custom tag, while an equal size
     * clears the tag.
     */
    protected open fun syncWatchData() {
        if (!isDestroyed && mBinding != null) {
            val size = watchData.size
            watchData.clear()
            watchData.addAll(datas)
            val newSize = watchData.size
            sizeChanged = newSize != size
            if (newSize != size) {
                mBinding.rvFollows.setTag(R.id.custom_tag, "变更前size:$size,变更后size:$newSize")
                return
            }
            mBinding.rvFollows.setTag(R.id.custom_tag, null)
        }
    }

    /**
     * The group is queried twice, once for the null check and again for the route, so both calls
     * read the manager's current group.
     */
    override fun onManageClick() {
        if (queryGroupData() == null) {
            return
        }
        MarketRouter.manageStock(queryGroupData(), isSupportAiSort()).navigation()
        LbTrackerManager.track("10000", 8)
    }

    protected fun getItemCacheSize(): Int = 15

    open fun createGroupMenuView(): View? = null

    /**
     * Only "tenant" config events matter here, because they decide whether the settings button is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigChangeEvent(event: ConfigChangeEvent) {
        if (event.type == "tenant") {
            refreshSettingEntry()
        }
    }

    /**
     * The two marks bracket the base class's layout inflation in the startup trace.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StartupTracer.mark("watchlist_start", "开始页面布局加载(onCreateView)", groupData?.name)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        StartupTracer.mark("watchlist_start", "结束页面布局加载(onCreateView)", groupData?.name)
        return view
    }

    /**
     * unregisterSubscriber also runs in onInvisible, so it is reached again at destroy time even
     * if the page was already hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterSubscriber()
    }

    /**
     * Undoes the registrations from initViews, initObserver and initListener, and removes this
     * fragment from its parent's child manager with state loss allowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LiveEventBus.get("tenant_config_load", Boolean::class.javaObjectType).removeObserver(userSettingChangeObserver)
        EventBusUtils.unregister(this)
        mAdapter?.unregisterAdapterDataObserver(mAdapterObserver)
        AppConfigManager.getInstance().removeConfigListener(this)
        WatchListManager.getInstance().removeListener(this, watchListChangeListener)
        NetStateManager.getInstance().unregister(netListener)
        parentFragment?.let {
            it.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    /**
     * Re-arms needShowGuide so that the first showing can display the guide once the resume flag
     * is also set.
     */
    override fun onFirstShow() {
        needShowGuide = true
        tryShowGuide()
    }

    /**
     * && binds tighter than ||, so the sorter reloads either when the sort rule changed and this
     * is the selected group, or when the event names this group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupSelect(event: StockGroupEvent) {
        if (event.sortRuleChange && WatchListManager.getInstance().getSelectedGroupId() == groupId
            || event.groupId == groupId
        ) {
            sortHelper?.reload(true)
        }
    }

    /**
     * Mirrors onVisible: it drops the websocket binding, the subscriptions, the wealth visibility
     * and the network listener, and releases the quote data center.
     */
    override fun onInvisible() {
        super.onInvisible()
        WSApi.unBindWatchList(wsCallBack)
        WatchListManager.getInstance().onGroupHidden(groupId)
        unregisterSubscriber()
        if (needSubscribe()) {
            unsubscribeStocks(getStockIds())
            (RouterCenter.wealthService().navigation().get() as WealthService).setWealthVisible(false)
        }
        NetStateManager.getInstance().unregister(netListener)
        QuoteDataCenter.getInstance().release()
    }

    /**
     * isPaused blocks refreshList's sort until onResume clears it.
     */
    override fun onPause() {
        super.onPause()
        GuideHelper.dismiss()
        isPaused = true
    }

    /**
     * All ids are unsubscribed and then subscribed again, so every stock picks up the new quote
     * level; the forced refresh runs in between.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteLevelChange(event: QuoteLevelChangeEvent) {
        if (isVisibleToUser && needSubscribe()) {
            unsubscribeStocks(getStockIds())
            refreshQuoteData(true)
            subscribeVisibleQuote()
            subscribeStocks(getStockIds())
        }
    }

    /**
     * Setting isResumedForGuide before tryShowGuide lets a pending guide appear on this resume.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        isResumedForGuide = true
        tryShowGuide()
    }

    /**
     * "refresh_mode" switches the list mode and returns; "refresh_minu_chart" only redraws. Other
     * keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserSettingUpdate(event: UserSettingEvent) {
        if (event.key == "refresh_mode") {
            toggleWatchListType(event.value)
            return
        }
        if (event.key == "refresh_minu_chart") {
            refreshAdapter()
            LogUtils.info("测试列表刷新", "onUserSettingUpdate 220")
        }
    }

    /**
     * Runs only with a groupId, an activity and a binding. The list is refreshed from local state
     * before refreshData asks the manager, and the listeners and subscriptions registered here are
     * removed in onInvisible.
     */
    override fun onVisible() {
        super.onVisible()
        val group = queryGroupData()
        traceRun("测试Fragment显隐", "${group?.show_name}_onVisible_datas.size:${datas.size}:") {
            if (groupId != null && activity != null && mBinding != null) {
                refreshWidgetStatus()
                refreshHeaderStatus()
                refreshBottomEntryStatus()
                onListRefresh(true, false)
                refreshData()
                NetStateManager.getInstance().register(netListener)
                WSApi.bindWatchList(wsCallBack)
                registerSubscriber()
                if (needSubscribe()) {
                    subscribeStocks(getStockIds())
                    (RouterCenter.wealthService().navigation().get() as WealthService).setWealthVisible(true)
                }
            }
        }
    }

    /**
     * With datas empty, a freshly built local list is returned with true. Otherwise datas itself
     * is returned, not a copy, with false.
     */
    protected open fun provideSortData(): Pair<List<BaseStock>, Boolean> {
        if (datas.isEmpty()) {
            val list = ArrayList<BaseStock>()
            list.addAll(WatchListManager.getInstance().getLocalStocks(queryGroupData(), true))
            return Pair(list, true)
        }
        return Pair(datas, false)
    }

    protected open fun onBindItem(
        viewHolder: RecyclerView.ViewHolder,
        pos: Int,
        baseStock: BaseStock?,
        group: StockGroup?
    ) {
    }

    fun goSetting() {
        RouterCenter.openWatchlistSetting().navigation()
        TrackUtils.trackWatchlistElement("设置", getModeTrackName(accountService.getListInteraction()))
    }

    /**
     * The route opens first, then the tracking event differs depending on whether the list was
     * empty.
     */
    override fun onAddStockClick() {
        MarketRouter.addStock(groupData).navigation()
        val data = mAdapter?.data
        if (data != null && data.isEmpty()) {
            LbTrackerManager.track("10000", 14)
            return
        }
        LbTrackerManager.track("10000", 13)
    }

    /**
     * Called once in initViews; the adapter returned is the one bound to the list and stored in
     * mAdapter.
     */
    abstract fun getListAdapter(): BaseBindingAdapter<out ViewDataBinding, BaseStock>

    abstract fun getSupportModes(): List<String>
}

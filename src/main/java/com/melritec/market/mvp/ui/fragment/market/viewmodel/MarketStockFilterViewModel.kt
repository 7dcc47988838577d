/*
 * Loads the screener list, fetches paged screener results for the selected tab, and turns them
 * into an Epoxy list made of a tab and sort header, stock rows and dividers. loadData first
 * fetches the screeners, and requestStockList then fetches page 0; loadMore and the header's tab
 * and sort callbacks change pageNumber, tabIndex, sortField or sortOrder before requesting again.
 * buildModel and the async callbacks share this tab, page and sort state, so each response is
 * checked against it and late results for an older selection are dropped. Every accepted change
 * ends by invoking requestBuildModelCallBack to ask for a rebuild.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import appcontext.AppContextHolder
import callback.RequestCallback
import callback.RequestCallback2
import com.airbnb.epoxy.EpoxyController
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.dataCenter.StockFollowCountDataCenter
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.dpToPxF
import com.melritec.common.kotlin.extends_.mergeList
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.FollowAgentService
import com.melritec.common.uiLib.epoxy.EpoxyDividerModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.ScreenerResult
import com.melritec.market.mvp.model.entity.ScreenerResultItem
import com.melritec.market.mvp.model.entity.ScreenerResultItemIndicator
import com.melritec.market.mvp.model.entity.UserScreener
import com.melritec.market.mvp.ui.fragment.market.MarketTabEvent
import com.melritec.market.mvp.ui.fragment.market.poxy.EmptyStockViewModel
import com.melritec.market.mvp.ui.fragment.market.poxy.FilterBodyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.StockRowBuilder
import com.melritec.market.mvp.ui.utils.FilterUtils
import eventbus.EventBusHelper

class MarketStockFilterViewModel : BaseMarketEpoxyViewModel() {
    val itemPadding = AppContextHolder.getContext().resources
            .getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
    private val horizontalMargin = dp2px(16).toInt()
    private val dividerHeight = dpToPxF(0.5f).toInt()
    private val api: MarketApi = MarketApi.INSTANCE
    /**
     * Indicator columns shown by the header; taken from the first result item when a response
     * leaves items non-empty, and kept from before otherwise.
     */
    var indicators: MutableList<ScreenerResultItemIndicator> = ArrayList()
    /**
     * Rows of the current selection; replaced when page 0 arrives and merged with later pages.
     */
    var items: MutableList<ScreenerResultItem> = ArrayList()
    var screeners: List<UserScreener>? = null
    val scrollState: ScrollStateHolder = ScrollStateHolder()
    var tabIndex = 0
    /**
     * Return fields derived from the current screener's filter indicators; overwritten at the
     * start of every stock-list request.
     */
    var requestReturns: Array<String>? = null
    val followAgent = AppRoutes.INSTANCE.openFollowAgentService().provider().getT() as FollowAgentService
    private val accountService = AppRoutes.INSTANCE.openAccountService().provider().getT() as AccountService
    /**
     * Zero-based page of the latest request; loadMore raises it, a tab or sort change resets it to
     * 0, and a failed later page rolls it back.
     */
    var pageNumber = 0
    val pageSize = 20
    /**
     * Sort column and direction are passed to the API unchanged; a tab change resets the field to
     * 0 but keeps the order.
     */
    var sortField = 0
    var sortOrder = 1
    /**
     * True when the last accepted response left no items.
     */
    var empty = false

    /**
     * Emits nothing until screeners is non-empty. After that it adds a top spacer and the header
     * body, then either one row per item with dividers only between neighbours, or a single empty
     * view keyed by the current screener id.
     */
    override fun buildModel(controller: EpoxyController?) {
        controller ?: return
        if (!CollectionUtils2.isEmpty(screeners)) {
            val space = SpaceEpoxyModel()
            space.id("MarketStockFilterViewModel_top_space")
            space.layoutParams(EpoxyLayoutParams(0, itemPadding))
            controller.add(space)

            val body = FilterBodyModel()
            body.id("market_stock_filter_body")
            body.nightMode(accountService.isNightMode())
            body.screeners(screeners)
            body.selectedTab(tabIndex)
            body.onVisibilityStateChanged { _, _, index ->
                onTabSelected(index)
            }
            body.indicators(indicators)
            body.sortOrder(sortOrder)
            body.sortField(sortField)
            body.scrollState(scrollState)
            body.onTabChanged {
                // A null tab index throws here because of the !!; the page and sort field restart
                // so the new tab loads from its first page.
                tabIndex = it!!
                pageNumber = 0
                sortField = 0
                TrackUtils2.trackClick("strategy", "tab-" + screeners.safeGet(tabIndex)?.id)
                requestBuildModelCallBack?.invoke()
                requestStockList()
            }
            body.onSortChanged { orderField, order ->
                pageNumber = 0
                // Either value arriving null throws here; paging restarts so the list reloads from
                // page 0 in the new order.
                sortField = orderField!!
                sortOrder = order!!
                requestBuildModelCallBack?.invoke()
                requestStockList()
            }

            controller.add(body)
            if (items.isNotEmpty()) {
                // Every row receives all counter ids in display order, with null ids stored as
                // empty strings so positions stay aligned with items.
                val counterIds = arrayListOf<String>()
                items.forEach {
                    counterIds.add(counterIds.size, it.counter_id ?: "")
                }
                val size = items.size
                items.forEachIndexed { index, stockItem ->
                    val row = StockRowBuilder()
                    val checkedChangedListener: (Boolean?) -> Unit = { checked ->
                        if (checked == true) {
                            followAgent.requestNamedFollow(stockItem.name, stockItem.counter_id
                                    ?: "", FollowResultCallback(this))
                        } else {
                            followAgent.unfollow(stockItem.counter_id ?: "", UnfollowResultCallback(this))
                        }
                    }

                    val onStockClick: (counterId: String) -> Unit = { counterId ->
                        TrackUtils2.trackClickWithParams("strategy", "tab-" + screeners.safeGet(tabIndex)?.id + "-stock") {
                            it.put("counter_id", counterId)
                            it.put("index", index)
                        }
                    }
                    // The id joins counter id and position, so a null counter id still gives a
                    // distinct id such as "null 3".
                    row.id(stockItem.counter_id + " " + index)
                            .item(stockItem)
                            .nightMode(accountService.isNightMode())
                            .remoteAccount(accountService.isRemoteAccount())
                            .scrollState(scrollState)
                            .counterIds(counterIds)
                            .position(index)
                            .onStockClick(onStockClick)
                            .onFollowChanged(checkedChangedListener)
                            .followed(followAgent.isFollowed(stockItem.counter_id ?: ""))
                    controller.add(row)
                    // With 5 items, dividers follow indices 0 to 3 only, giving 4 dividers between
                    // 5 rows.
                    if (index < size - 1) {
                        val divider = EpoxyDividerModel()
                        divider.id("stockFilterDivider_$index")
                        divider.layoutParams(EpoxyLayoutParams(-1, dividerHeight))
                        divider.marginStart(horizontalMargin)
                        divider.marginEnd(horizontalMargin)
                        divider.colorRes(if (accountService.isNightMode()) R.color.line_color_night else R.color.line_color)
                        controller.add(divider)
                    }
                }
            } else {
                val emptyView = EmptyStockViewModel()
                emptyView.id("market_stock_empty_view " + screeners.safeGet(tabIndex)?.id)
                controller.add(emptyView)
            }
        }
    }

    /**
     * Called when the header reports a visibility change for an index; only index 0 also logs an
     * exposure event.
     */
    private fun onTabSelected(index: Int) {
        updateModelVisibleState(index)
        if (index == 0) {
            TrackUtils2.trackExposure("策略选股", "发现")
        }
    }

    /**
     * forceLoad is ignored; the screener list is always requested, and invalidate runs once it
     * loads, just before the stock-list request starts.
     */
    override fun loadData(forceLoad: Boolean) {
        this.requestFilters {
            invalidate()
        }
    }

    /**
     * The page is raised before requesting; if that page fails, onReqFailed moves it back so the
     * next loadMore retries it.
     */
    override fun loadMore() {
        super.loadMore()
        pageNumber += 1
        requestStockList()
    }

    private fun requestStockList() {
        // Nothing is requested until screeners are loaded; a tab index past the end of a shorter
        // screener list falls back to the first tab on page 0.
        if (screeners.isNullOrEmpty()) {
            return
        }
        if (tabIndex >= screeners!!.size) {
            tabIndex = 0
            pageNumber = 0
        }
        var screener = screeners?.get(tabIndex)
        val market = screener?.market
        var industryId = screener?.industryId
        var filterIndicators = screener?.filterIndicator
        requestReturns = screener?.getRequestReturns(filterIndicators)
        // Snapshot of the selection this request was made for, compared in the callbacks with the
        // state at response time.
        val requestTab = tabIndex
        val requestPage = pageNumber
        val requestField = sortField
        val requestOrder = sortOrder
        this.api.getScreenerResult(pageNumber, pageSize, sortField, sortOrder, market, industryId ?: 0, screener?.plateId ?: 0, screener?.filterIndicator, requestReturns).bindLifecycle(lifecycleOwner).enqueue(object : RequestCallback<ScreenerResult> {
            override fun onReqSuccess(result: ScreenerResult?) {
                // The response is dropped if the tab or sort changed, or if pageNumber has since
                // fallen below this page, for example a page-2 response arriving after a reset to
                // page 0.
                if (requestTab != tabIndex || requestField != sortField || requestOrder != sortOrder || requestPage > pageNumber) {
                    return
                }
                // Follow counts are requested for this page's ids only, with null ids sent as
                // empty strings.
                StockFollowCountDataCenter.instance.requestCounts(result?.items?.map {
                    it.counter_id ?: ""
                } as ArrayList<String>?)
                // Page 0 starts from an empty list, so rows of an earlier selection are discarded;
                // later pages are merged onto the current items.
                if (requestPage == 0) {
                    items = ArrayList()
                    items = mergeList<ScreenerResultItem>(items, (result?.items ?: emptyList<ScreenerResultItem>()) as List<ScreenerResultItem>)
                } else {
                    items = mergeList<ScreenerResultItem>(items, (result?.items ?: emptyList<ScreenerResultItem>()) as List<ScreenerResultItem>)
                }
                empty = items.isEmpty()

                if (items.isNotEmpty()) {
                    // When items stay empty, the previous indicators are kept.
                    indicators = items[0].indicators?.toMutableList() ?: mutableListOf()
                }
                requestBuildModelCallBack?.invoke()
                // 2 once a page comes back with fewer than 20 items, otherwise 1
                EventBusHelper.post(
                        MarketTabEvent(
                                if (result?.items?.size ?: 0 >= 20) 1
                                else 2
                        )
                )
            }

            override fun onReqFailed(code: Int, message: String?) {
                // Only a failure for the current later page and selection rolls back: if page 3
                // fails, pageNumber becomes 2 and the next loadMore asks for 3 again. A failed
                // page 0 leaves it at 0.
                if (requestPage > 0 && requestPage == pageNumber && requestTab == tabIndex && requestField == sortField && requestOrder == sortOrder) {
                    pageNumber = requestPage - 1
                }
                // Posted on every failure, stale or not.
                EventBusHelper.post(MarketTabEvent(1))
            }

        })
    }

    private fun requestFilters(onLoaded: () -> Unit) {
        val request = api.getAllFilters()
        request.bindLifecycle(lifecycleOwner)
        // Each successful load, cached or not, replaces and processes the screener list, runs
        // onLoaded and then requests results for the current tab; a failure leaves screeners
        // unchanged.
        CacheRequestHelper.load(1, request, object : RequestCallback2<FPageResult<UserScreener>> {
            override fun onReqSuccess(isCache: Boolean, result: FPageResult<UserScreener>) {
                screeners = result.list
                FilterUtils.processScreeners(screeners)
                onLoaded()
                requestStockList()
            }

            override fun onReqFailed(code: Int, message: String?) {
            }
        })
    }
}

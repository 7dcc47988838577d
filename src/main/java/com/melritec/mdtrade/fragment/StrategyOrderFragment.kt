/*
 * Shows a list of grid strategy orders and keeps its rows current from quote pushes and
 * order-change events. It loads either today's orders in one request or a paged history filtered
 * by status and counter id. initParams reads the arguments written by newInstance and initViews
 * sets up the views and listeners. Each visibility, refresh, counter or filter change goes through
 * reloadFirstPage or loadNextPage into loadData, which fills the shared orders list, notifies the
 * adapter and resubscribes quotes. Quote pushes are merged through FragmentHandler into one
 * delayed adapter refresh, and a single order change updates only its matching row.
 */
package com.melritec.mdtrade.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.android.mdtrade.export.inter.OrderChangeListener
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.common.base.BaseVisibilityFragment
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.recycler.RecyclerViewItemDecoration
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.adapter.StrategyOrderAdapter
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.manager.OrderManager
import com.melritec.mdtrade.quote.multi.MultiQuoteHelper
import com.melritec.mdtrade.quote.multi.MultiQuoteHelperImpl
import com.melritec.mdtrade.quote.multi.QuoteListener
import com.melritec.trade.R
import com.melritec.trade.databinding.TradeFragmentStrategyOrderBinding
import config.TradeConfig
import listener.CounterIdListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import skin.support.content.res.SkinCompatResources
import unnamed.gone
import unnamed.setOnDebouncedClick
import unnamed.visible
import java.lang.ref.WeakReference

/**
 * 策略订单列表界面
 *
 */
@Route(path = "/order/strategy_fragment")
class StrategyOrderFragment : BaseVisibilityFragment<BasePresenter<*, *>>(),
    CounterIdListener,
    QuoteListener,
    OrderChangeListener {
    private lateinit var mBinding: TradeFragmentStrategyOrderBinding

    /**
     * Counter id sent with the history request; initParams defaults it to an empty string and
     * onCounterIdChanged replaces it.
     */
    private var counter_id: String? = null
    /**
     * The list handed to the adapter at construction; loading and order updates change it in place
     * and then notify the adapter.
     */
    private var orders: MutableList<GridOrder> = mutableListOf()
    private var adapter: StrategyOrderAdapter = StrategyOrderAdapter(orders)
    /**
     * Selected status filter; GridOrder.ALL means every status in statusList is requested.
     */
    private var status: String = GridOrder.ALL
    /**
     * Statuses offered in the filter and sent for ALL, rebuilt by resetStatusList from the fixed
     * four minus those the config excludes.
     */
    private var statusList = mutableListOf<String>()
    /**
     * Set while a request is in flight and cleared in both callbacks; loadData, loadNextPage and
     * reloadFirstPage return early while it is set, so a status change made meanwhile is stored
     * but fetches nothing.
     */
    private var isLoading = false
    private var isOrderToday = true
    /**
     * 1-based page for the history request; the value 1 also makes the success callback replace
     * the rows instead of appending to them.
     */
    private var page = 1
    /**
     * Rows per history page; initParams raises it to 50 when isOrderToday is false.
     */
    private var pageSize = 20
    /**
     * Posts the delayed quote-refresh message and holds the fragment only weakly.
     */
    private var handler = FragmentHandler(this)
    private var quoteManager: MultiQuoteHelper? = null
    private var itemDecoration: RecyclerViewItemDecoration? = null
    /**
     * Turns on pull refresh, load more, the progress indicator and the no-more-data flag together.
     */
    private var enableLoadMoreRefresh = false
    private var showFilter = false
    /**
     * Read from the extra_scene argument; wealth_page switches to the wealth empty view with its
     * stock-choosing button.
     */
    private var sceneSource: String? = null
    val accountService =
        AppRoutes.instance.openAccountService().build().service() as AccountService

    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_strategy_order
    }

    /**
     * Lets a host select a status from outside and reloads from page 1.
     */
    fun setStatus(status: String) {
        this.status = status
        reloadFirstPage()
    }

    fun getStatus(): String {
        return status
    }

    /**
     * Both quote callbacks only schedule a merged adapter refresh; the changed counter id is not
     * used to pick a row.
     */
    override fun onQuotesChanged() {
        onQuoteGet()
    }

    override fun onQuoteChanged(counterId: String) {
        onQuoteGet()
    }

    override fun onCounterIdChanged(counterId: String?) {
        counter_id = counterId
        // Before the fragment is added, only the id is stored, and the next load uses it.
        if (isAdded) {
            reloadFirstPage()
        }
    }

    override fun doSmartPullRefresh() {
        super.doSmartPullRefresh()
        if (isAdded) {
            reloadFirstPage()
        }
    }

    // 合并短时间内的多次行情推送，延迟刷新列表
    private fun onQuoteGet() {
        if (!isFragmentEnable()) return
        val what = WHAT_QUOTE
        // Each push drops any pending message and posts it again, so the refresh fires
        // DELAY_MILLIS after the last push: pushes at 0, 100 and 200 ms give one refresh at 500
        // ms.
        if (handler.hasMessages(what)) {
            handler.removeMessages(what)
        }
        handler.sendEmptyMessageDelayed(what, DELAY_MILLIS)
    }

    /**
     * The helper gets the current list first, then the old subscription is dropped and a new one
     * made, so quotes follow the loaded rows.
     */
    private fun resubscribeQuotes(list: List<GridOrder>) {
        quoteManager?.setOrders(list)
        quoteManager?.unsubscribe()
        quoteManager?.subscribe()
    }

    /**
     * Hides the filter bar unless showFilter is set; otherwise menu position i maps to items[i],
     * with position 0 always ALL. The listener keeps this items list, so later changes to
     * statusList do not reach the menu.
     */
    private fun setupStatusFilter() {
        mBinding.filterLayout.visibility = if (showFilter) View.VISIBLE else View.GONE
        if (showFilter) {
            // 获取筛选条件的状态字符串列表
            val items: MutableList<String> = ArrayList()
            val dataArray: MutableList<String> = ArrayList()
            // 构建筛选条件的状态列表
            items.add(GridOrder.ALL)
            items.addAll(statusList)
            // 将状态映射为可读的名称
            for (i in items) {
                dataArray.add(GridOrder.getStatusStr(i))
            }
            // 设置筛选条件
            mBinding.filterView.setMenuItems(dataArray)
            // 点击事件设置
            mBinding.filterView.setOnCheckedListener { position ->
                onStatusSelected(items, position)
            }
        }
    }

    /**
     * position indexes the items list built in setupStatusFilter, where 0 is GridOrder.ALL.
     */
    private fun onStatusSelected(items: List<String>, position: Int) {
        status = items[position]
        reloadFirstPage()
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(inflater,
                getLayoutId(),
                container,
                false)
        return mBinding.root
    }

    override fun initParams(arguments: Bundle?) {
        resetStatusList()
        // Keys match those written in newInstance; missing arguments fall back to the defaults
        // shown.
        showFilter = getArguments()?.getBoolean("showFilter", false) ?: false
        counter_id = getArguments()?.getString(COUNTER_ID_KEY, "") ?: ""
        enableLoadMoreRefresh = getArguments()?.getBoolean("enableLoadMoreRefresh", false) ?: false
        isOrderToday = getArguments()?.getBoolean("isOrderToday", true) ?: true
        sceneSource = getArguments()?.getString("extra_scene") ?: ""
        if (!isOrderToday) {
            pageSize = 50
        }
    }

    override fun initViews() {
        // The quote helper reports back through this fragment's QuoteListener methods and is
        // released in onDestroy; the order listener added next is removed in onDestroyView.
        quoteManager = MultiQuoteHelperImpl(activity, this)
        OrderManager.getInstance().addOrderChangeListener(this, this)
        // Change animations are switched off because rows are redrawn often through
        // notifyDataSetChanged and notifyItemChanged.
        if (mBinding.recyclerView.itemAnimator is SimpleItemAnimator) {
            (mBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        if (enableLoadMoreRefresh) {
            mBinding.recyclerView.setPaddingRelative(16.dp.toInt(), 0, 16.dp.toInt(), mBinding.recyclerView.paddingBottom)
        } else {
            mBinding.recyclerView.setPaddingRelative(16.dp.toInt(), 0, 16.dp.toInt(), mBinding.recyclerView.paddingBottom)
        }
        mBinding.recyclerView.adapter = adapter
        // Pull refresh and load more both follow enableLoadMoreRefresh; the listener below sends
        // them to reloadFirstPage and loadNextPage.
        mBinding.refreshLayout.setEnableRefresh(enableLoadMoreRefresh)
        mBinding.refreshLayout.setEnableLoadMore(enableLoadMoreRefresh)
        setupStatusFilter()
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadFirstPage()
            }

        })
    }

    override fun applySkin() {
        super.applySkin()
        itemDecoration?.setDividerColor(SkinCompatResources.getColor(context, R.color.line_color))
    }

    /**
     * 重设状态列表
     */
    fun resetStatusList() {
        statusList.clear()
        statusList.add(GridOrder.PERFORMING)
        statusList.add(GridOrder.SUSPENDED)
        statusList.add(GridOrder.CANCELED)
        statusList.add(GridOrder.EXPIRED)
        // Example: with CANCELED and EXPIRED excluded, statusList becomes PERFORMING and
        // SUSPENDED.
        val excludeStr = getExcludedStatuses()
        if (excludeStr != null && excludeStr.isNotEmpty()) {
            val list = mutableListOf<String>()
            for (status in statusList) {
                if (!excludeStr.contains(status)) {
                    list.add(status)
                }
            }
            statusList = list
        }
        // A selected status that is no longer offered falls back to ALL, and the filter view is
        // moved to its first item to match; mBinding is touched only in this branch.
        if (status != GridOrder.ALL && !statusList.contains(status)) {
            status = GridOrder.ALL
            mBinding.filterView.setCheckedPosition(0)
        }
    }

    /**
     * 获取不展示的订单状态列表
     */
    fun getExcludedStatuses(): ArrayList<String>? {
        // Each select flag in the strategic setting that is false puts its status on the list;
        // canceledSelect false with the others true gives [CANCELED]. Returns null both when there
        // is no setting and when nothing is excluded.
        val setting = TradeConfig.instance.getOrderQuerySetting()
        val strategicSetting = setting?.strategicSetting
        if (strategicSetting != null) {
            val arrayList = ArrayList<String>()
            if (!strategicSetting.canceledSelect) {
                arrayList.add(GridOrder.CANCELED)
            }
            if (!strategicSetting.expiredSelect) {
                arrayList.add(GridOrder.EXPIRED)
            }
            if (!strategicSetting.suspendedSelect) {
                arrayList.add(GridOrder.SUSPENDED)
            }
            return if (CollectionUtils2.isEmpty(arrayList)) null else arrayList
        }
        return null
    }

    fun loadNextPage() {
        if (isLoading) return
        // page advances before the request and is not stepped back if the request fails.
        page++
        loadData()
    }

    fun reloadFirstPage() {
        if (isLoading) return
        page = 1
        loadData()
    }

    fun loadData() {
        if (isLoading) {
            return
        }
        // The progress indicator is shown only with enableLoadMoreRefresh and is dismissed in both
        // callbacks under the same check.
        if (enableLoadMoreRefresh) {
            showProgress()
        }
        isLoading = true
        // Today's orders come in one request that carries only the excluded statuses as JSON, or
        // null when the conversion yields nothing; page, pageSize, counter_id and status are not
        // sent.
        val request = if (isOrderToday) {
            val excludedStatuses = getExcludedStatuses()
            val gridStatusJson = JsonUtils.toJson(excludedStatuses)
            val gridStatus = if (TextUtils.isEmpty(gridStatusJson)) null else gridStatusJson
            ApiClient.api()
                .getTodayGridOrders(gridStatus)
        } else {
            val statuses = ArrayList<String>()
            // History requests send every offered status for ALL, or only the selected one, with
            // page and pageSize as strings.
            if (status == GridOrder.ALL) {
                statuses.addAll(statusList)
            } else {
                statuses.add(status)
            }
            ApiClient.api()
                .getGridOrders(page.toString(), pageSize.toString(), counter_id, statuses.toTypedArray())
        }
        // The request is bound to this fragment's lifecycle before it is queued.
        request.bindLifecycle(this)
            .enqueue(object : RequestCallback<FPageResult<GridOrder>> {
                override fun onReqSuccess(result: FPageResult<GridOrder>?) {
                    if (enableLoadMoreRefresh) {
                        dismissProgress()
                    }
                    isLoading = false
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    // Runs on both outcomes so an empty list gets its placeholder; setEmptyView
                    // builds it only the first time.
                    setEmptyView()
                    if (enableLoadMoreRefresh) {
                        // An empty or missing page marks the end of the data so load more stops.
                        mBinding.refreshLayout.setNoMoreData(result?.list.isNullOrEmpty())
                    }
                    // A missing list ends the callback here and leaves the current rows as they
                    // are.
                    val newList = result?.list ?: return
                    // Runs before page 1 clears orders, so even a full reload keeps the last_done
                    // values of rows already shown.
                    mergeLastDone(newList, orders)
                    if (page == 1) {
                        orders.clear()
                    }
                    // Page 1 replaces the rows and later pages append; quotes are then
                    // resubscribed for the whole list.
                    orders.addAll(newList)
                    adapter.notifyDataSetChanged()
                    resubscribeQuotes(orders)
                }
                override fun onReqFailed(code: Int, message: String?) {
                    if (enableLoadMoreRefresh) {
                        dismissProgress()
                    }
                    isLoading = false
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                    setEmptyView()
                }
            })
    }

    /**
     * For each new order whose counter_id matches an old one, copies the old last_done and turns a
     * null into an empty string; when several old orders match, the last one wins. Empty or null
     * lists change nothing.
     */
    fun mergeLastDone(newList: List<GridOrder>?, oldList: List<GridOrder>?) {
        if (newList.isNullOrEmpty() || oldList.isNullOrEmpty()) return
        for (old in oldList) {
            if (old == null) continue
            for (new in newList) {
                if (new == null) continue
                if (old.counter_id == new.counter_id) {
                    new.last_done = old.last_done ?: ""
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter() {
        // Called from FragmentHandler, whose message can arrive after the fragment is no longer
        // enabled, so that case is skipped.
        if (!isFragmentEnable()) return
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        quoteManager?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        OrderManager.getInstance().removeOrderChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        // When the wealth empty view already exists, each resume reapplies it to match trade
        // confirmation: unconfirmed hides the button and shows the general empty text, confirmed
        // shows the button and the wealth text.
        if (sceneSource == "wealth_page" && adapter.emptyLayout?.childCount ?: 0 > 0) {
            val view = adapter.emptyLayout?.getChildAt(0)
            val dataEmptyView =
                    view?.findViewById<DataEmptyView>(R.id.data_empty_view)
            if (!accountService.isTradeConfirmed) {
                view?.findViewById<TextView>(R.id.rb_all_orders)?.also {
                    it.gone()
                }
                dataEmptyView?.setEmptyContent(R.mipmap.common_list_empty,
                        R.string.wealth_order_list_empty)
                dataEmptyView?.setSpaceVisiby(View.GONE)
            } else {
                view?.findViewById<TextView>(R.id.rb_all_orders)?.also {
                    it.visible()
                }
                dataEmptyView?.setEmptyContent(R.mipmap.common_list_empty,
                        R.string.wealth_page_strategy_order_empty)
                dataEmptyView?.setSpaceVisiby(View.GONE)
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        resetStatusList()
        reloadFirstPage()
    }

    override fun onGridOrderChanged(gridOrder: GridOrder?) {
        super.onGridOrderChanged(gridOrder)
        // The change is applied on the UI thread because it touches orders and the adapter.
        ThreadUtils.instance.runOnUiThread { updateOrderItem(gridOrder) }
    }

    /**
     * Only the first row with the same order_id is updated: six progress fields are copied and
     * only that index is notified. An order not in the list is ignored.
     */
    private fun updateOrderItem(order: GridOrder?) {
        orders.forEachIndexed { index, orderItem ->
            if (TextUtils.equals(orderItem.order_id, order?.order_id)) {
                orderItem.total_buy_quantity = order?.total_buy_quantity
                orderItem.total_sell_quantity = order?.total_sell_quantity
                orderItem.trigger_times = order?.trigger_times
                orderItem.grid_status = order?.grid_status
                orderItem.total_profit_balance = order?.total_profit_balance
                orderItem.current_base_price = order?.current_base_price
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    fun setEmptyView() {
        // The placeholder is built once, when the adapter's empty layout has no child; later calls
        // leave it alone, and onResume updates the wealth variant.
        if (adapter.emptyLayout?.childCount ?: 0 == 0) {
            if (sceneSource != "wealth_page"){
                val dataEmptyView = DataEmptyView(context)
                dataEmptyView.setPaddingRelative(0, 0, 0, 0)
                dataEmptyView.setEmptyContent(R.mipmap.common_list_empty, R.string.wealth_order_list_empty)
                dataEmptyView.setSpaceVisiby(View.GONE)
                adapter.setEmptyView(dataEmptyView)
            } else {
                val view: View? =
                        View.inflate(activity, R.layout.trade_strategy_wealth_empty_view, null)
                val dataEmptyView = view?.findViewById<DataEmptyView>(R.id.data_empty_view)
                dataEmptyView?.setPaddingRelative(0, 0, 0, 0)
                view?.findViewById<TextView>(R.id.rb_all_orders)?.also {
                    // The button opens stock selection for a new grid trade through the trade
                    // service, and only when the host is an AppCompatActivity.
                    it.setOnDebouncedClick {
                        if (requireActivity() is AppCompatActivity) {
                            val mdTradeService =
                                    TradeRouter.instance.mdTradeServiceRoute().build().service() as MdTradeService?
                            mdTradeService?.chooseStockForGridTrade(requireActivity() as AppCompatActivity)
                        }
                    }
                }
                dataEmptyView?.setEmptyContent(R.mipmap.common_list_empty,
                        R.string.wealth_page_strategy_order_empty)
                dataEmptyView?.setSpaceVisiby(View.GONE)
                // Without trade confirmation the button is hidden and the general empty text
                // replaces the wealth text set just above.
                if (!accountService.isTradeConfirmed) {
                    view?.findViewById<TextView>(R.id.rb_all_orders)?.also {
                        it.gone()
                    }
                    dataEmptyView?.setEmptyContent(R.mipmap.common_list_empty,
                            R.string.wealth_order_list_empty)
                    dataEmptyView?.setSpaceVisiby(View.GONE)
                }
                view?.let { adapter.setEmptyView(it) }
            }

        }
    }

    /**
     * Every message, whatever its what value, refreshes the adapter if the fragment still exists;
     * the weak reference lets the fragment be collected while a message is pending.
     */
    class FragmentHandler(activity: StrategyOrderFragment) : Handler() {
        private val fragmentRef: WeakReference<StrategyOrderFragment> = WeakReference(activity)
        fun getFragmentRef() = fragmentRef
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fragmentRef.get()?.refreshAdapter()
        }
    }

    companion object {
        private const val COUNTER_ID_KEY = "counter_id"
        private const val DELAY_MILLIS = 300L
        private val WHAT_QUOTE = 1003

        /**
         * Writes the arguments that initParams reads; extra_scene is not set here, so fragments
         * built this way have no scene source.
         */
        fun newInstance(
                showFilter: Boolean,
                enableLoadMoreRefresh: Boolean,
                isOrderToday: Boolean,
                counter_id: String? = ""
        ): StrategyOrderFragment {
            val bundle = Bundle()
            bundle.putBoolean("showFilter", showFilter)
            bundle.putBoolean("enableLoadMoreRefresh", enableLoadMoreRefresh)
            bundle.putBoolean("isOrderToday", isOrderToday)
            bundle.putString(COUNTER_ID_KEY, counter_id)

            val fragment = StrategyOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}

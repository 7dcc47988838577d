/*
 * Shows a paged list of plan items for one counter id in a RecyclerView inside a
 * SmartRefreshLayout, with an empty view chosen by scene. initParams reads counter id, status and
 * scene from the arguments and sets the refresh flags. initViews wires the pull-to-refresh,
 * load-more and click listeners, then makes the first load. Each load goes through loadPlans,
 * which fetches page pageIndex and changes plans in place before notifying the adapter. Callers
 * move pageIndex first: reloadFirstPage sets it to 1, loadNextPage adds one, and a failed later
 * page rolls it back.
 */
package com.melritec.mdtrade.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.PriceFormatter
import com.melritec.common.base.BaseVisibilityFragment
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.recycler.addSpaceDecoration
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.CommonLoadMoreView
import com.melritec.core.network.NetworkRequest
import com.melritec.mdtrade.activity.MyRspOrderDetailActivity
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.entity.DCA_STATUS_ACTIVE
import com.melritec.mdtrade.data.entity.DCA_STATUS_SUSPENDED
import com.melritec.mdtrade.data.entity.DcaPlan
import com.melritec.mdtrade.data.entity.PlanItem
import com.melritec.mdtrade.data.entity.regularInvestmentStr
import com.melritec.mdtrade.data.entity.statusColor
import com.melritec.mdtrade.data.entity.statusStr
import com.melritec.trade.R
import com.melritec.wealth.util.BlurTextHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import listener.CounterIdListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.onClick
import unnamed.gone
import unnamed.visible
import java.util.Locale

/**
 * Registers the fragment with ARouter under this path.
 */
@Route(path = "/order/my_rsp_order_fragment")
class MyRspOrderFragment : BaseVisibilityFragment<BasePresenter<*, *>>(), CounterIdListener {

    /**
     * Argument keys; newInstance writes only the counter id and scene, so status stays null unless
     * a setter assigns it.
     */
    companion object {
        private const val EXTRA_COUNTER_ID = "extra_counter_id"
        private const val EXTRA_STATUS = "extra_status"
        private const val EXTRA_SCENE = "extra_scene"

        fun newInstance(counterId: String?, scene: String?): MyRspOrderFragment {
            val fragment = MyRspOrderFragment()
            val args = Bundle()
            args.putString(EXTRA_COUNTER_ID, counterId)
            args.putString(EXTRA_SCENE, scene)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazy lookups in rootView, so they must not be read before the view exists.
     */
    val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
    val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }

    /**
     * Backing list for the adapter; the click handler also reads it by adapter position.
     */
    private var plans = ArrayList<PlanItem>()
    private var counterId: String? = null
    private var adapter: OrderAdapter? = null
    /**
     * Pages count from 1, and page 1 replaces the list instead of appending to it.
     */
    private var pageIndex = 1
    /**
     * A page with fewer than 10 items turns off the adapter's load-more.
     */
    private var pageSize = 10
    var status: String? = null
        private set
    /**
     * Last request sent; it is cancelled before each new one.
     */
    private var request: NetworkRequest<DcaPlan>? = null
    /**
     * Set by onInvisible so that onVisible reloads page 1.
     */
    private var needsRefresh: Boolean = false
    /**
     * Only order_query_page and my_rsp_page set these; any other scene, null included, leaves both
     * off.
     */
    private var refreshEnabled = false
    private var loadMoreEnabled = false
    private var scene: String? = null
    val accountService: AccountService =
        AppRoutes.instance.openAccountService().provider.get() as AccountService

    private fun loadPlans() {
        // Kept so the failure handler can tell whether pageIndex changed while this request was in
        // flight.
        val requestedPage = pageIndex
        request?.cancel()
        // The wealth page only lists active and suspended plans
        request = if (scene == "wealth_page") {
            // The status filter is not sent in this branch.
            ApiClient.getInstance().fetchPlans(counterId, pageIndex, pageSize, DCA_STATUS_ACTIVE, DCA_STATUS_SUSPENDED)
        } else {
            ApiClient.getInstance().fetchDefaultPlans(
                counterId = counterId,
                page = pageIndex,
                size = pageSize,
                status = status
            )
        }
        // The request is bound to this fragment's lifecycle.
        request?.bindLifecycle(this)?.enqueue(object : RequestCallback<DcaPlan> {
            override fun onReqSuccess(response: DcaPlan?) {
                // A null response skips every step below, including finishing the refresh and
                // load-more indicators.
                response?.let {
                    val newData = it.plans ?: emptyList()
                    setupEmptyView()
                    // pageIndex is read when the response arrives, not from requestedPage.
                    if (pageIndex == 1) {
                        plans.clear()
                    }
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    if (loadMoreEnabled) {
                        // An empty page marks the end, but only in scenes with load-more on.
                        refreshLayout.setNoMoreData(newData.isEmpty())
                    }
                    plans.addAll(newData)
                    adapter?.loadMoreModule?.loadMoreComplete()
                    adapter?.notifyDataSetChanged()
                    // For example, 10 items keeps load-more on for the next page, while 7 items
                    // turns it off.
                    adapter?.loadMoreModule?.isEnableLoadMore = newData.size >= pageSize
                }
            }

            override fun onReqFailed(code: Int, message: String?) {
                // For example, loadNextPage moves 1 to 2 and the request fails, so pageIndex goes
                // back to 1. If reloadFirstPage has meanwhile reset it to 1, it no longer equals
                // requestedPage and is left alone. Page 1 is never decremented.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--
                }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                adapter?.loadMoreModule?.loadMoreComplete()
                setupEmptyView()
            }
        })
    }

    /**
     * Builds the empty view once; later calls return as soon as the empty layout has a child.
     */
    private fun setupEmptyView() {
        // Elvis binds tighter than ">", so a null adapter or empty layout counts as 0 children.
        if (adapter?.emptyLayout?.childCount ?: 0 > 0) {
            return
        }
        val emptyView = if (scene == "wealth_page") {
            // The wealth layout has a button that opens the service's stock chooser.
            View.inflate(activity, R.layout.trade_rsp_wealth_empty_view, null)?.apply {
                val emptyDataView = findViewById<DataEmptyView>(R.id.data_empty_view)
                emptyDataView?.setPaddingRelative(0, 0, 0, 0)
                findViewById<TextView>(R.id.rb_all_orders)?.onClick {
                    // The chooser needs an AppCompatActivity, so the tap does nothing on other
                    // activities.
                    if (requireActivity() is AppCompatActivity) {
                        (TradeRouter.mdTradeServiceRoute().provider.get() as MdTradeService?)
                            ?.chooseStockForDca(requireActivity() as AppCompatActivity)
                    }
                }
                emptyDataView?.setEmptyInfo(R.mipmap.common_list_empty, R.string.trade_rsp_list_empty_tip)
                emptyDataView?.setSpaceVisiby(android.view.View.GONE)
                // Logged-out users get no button and a different tip; onResume repeats this check
                // later.
                if (!accountService.isLogin()) {
                    findViewById<TextView>(R.id.rb_all_orders)?.gone()
                    emptyDataView?.setEmptyInfo(R.mipmap.common_list_empty, R.string.wealth_order_list_empty)
                    emptyDataView?.setSpaceVisiby(android.view.View.GONE)
                }
            }
        } else {
            // Other scenes get a plain DataEmptyView, and order_query_page overrides its tip text.
            DataEmptyView(context).apply {
                setPaddingRelative(0, 0, 0, 0)
                setEmptyInfo(R.mipmap.common_list_empty, R.string.trade_rsp_list_empty_tip)
                if (scene == "order_query_page") {
                    setEmptyInfo(R.mipmap.common_list_empty, R.string.wealth_order_list_empty)
                }
                setSpaceVisiby(android.view.View.GONE)
            }
        }
        emptyView?.let { adapter?.setEmptyView(it) }
    }

    /**
     * The isAdded check keeps a refresh from loading after the fragment is detached.
     */
    override fun doSmartPullRefresh() {
        super.doSmartPullRefresh()
        if (isAdded) {
            reloadFirstPage()
        }
    }

    override fun getLayoutId(): Int = R.layout.trade_fragment_my_rsp

    /**
     * Runs before initViews, which reads the two flags it sets.
     */
    override fun initParams(arguments: Bundle?) {
        counterId = arguments?.getString(EXTRA_COUNTER_ID)
        status = arguments?.getString(EXTRA_STATUS)
        scene = arguments?.getString(EXTRA_SCENE)
        if (scene == "order_query_page") {
            refreshEnabled = true
            loadMoreEnabled = true
        } else if (scene == "my_rsp_page") {
            refreshEnabled = false
            loadMoreEnabled = true
        }
    }


    /**
     * Load-more has two entry points, the refresh layout and the adapter's load-more module, and
     * both go through loadNextPage.
     */
    override fun initViews() {
        refreshLayout.setEnableRefresh(refreshEnabled)
        refreshLayout.setEnableLoadMore(loadMoreEnabled)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadNextPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadFirstPage()
            }
        })
        // Adds 12 dp of transparent spacing between items.
        recyclerView.addSpaceDecoration(12.dpToPx(), R.color.transparent, false, true)
        adapter = OrderAdapter(plans)
        adapter?.setOnItemClickListener { _, _, position ->
            val activity = requireActivity()
            val plan = plans.safeGet(position)
            // A null plan passes a null plan id to the detail screen.
            MyRspOrderDetailActivity.start(activity, plan?.plan_id)
        }
        recyclerView.adapter = adapter
        // Replaces the default load-more footer with the class at the end of this file.
        adapter?.loadMoreModule?.loadMoreView = EmptyLoadMoreView()
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadNextPage()
        }
        // First load, using whatever counter id and status the setters left before the view was
        // built.
        loadPlans()
    }

    /**
     * Moves to the next page before loading; loadPlans rolls it back if that page fails.
     */
    fun loadNextPage() {
        pageIndex++
        loadPlans()
    }

    /**
     * Resets to page 1 so that the new filter replaces the list rather than appending to it.
     */
    fun setStatusAndReload(status: String?) {
        this.status = status
        this.pageIndex = 1
        // As onCounterIdChanged: before the pager attaches this page, initViews makes the first load with this status.
        if (isAdded) this.loadPlans()
    }

    fun reloadFirstPage() {
        pageIndex = 1
        loadPlans()
    }

    /**
     * An empty string is stored as null. Unlike setStatusAndReload, it reloads without checking
     * isAdded.
     */
    fun setStatusFilter(status: String?) {
        if (TextUtils.isEmpty(status)) {
            this.status = null
        } else {
            this.status = status
        }
        reloadFirstPage()
    }

    /**
     * Adapter
     */
    inner class OrderAdapter(plans: MutableList<PlanItem>?) : BaseQuickAdapter<PlanItem, BaseViewHolder>(R.layout.trade_item_rsp_order, plans), LoadMoreModule {
        /**
         * Fills one row from a plan item: name, status text and colour, market, display code,
         * amounts and cycle.
         */
        override fun convert(helper: BaseViewHolder, item: PlanItem) {
            val nonNullItem = item ?: return

            helper.run {
                val tvCounterName = getView<TextView>(R.id.tv_counter_name)
                val tvMarket = getView<TextView>(R.id.tv_market)
                val tvCounterCode = getView<TextView>(R.id.tv_counter_code)
                val tvStatus = getView<TextView>(R.id.tv_status)
                val tvHoldValue = getView<TextView>(R.id.tv_hold_value)
                val tvCycleValue = getView<TextView>(R.id.tv_cycle_value)
                val tvProfitValue = getView<TextView>(R.id.tv_profit_value)

                tvCounterName.text = nonNullItem.stock_name
                tvStatus.setTextColor(nonNullItem.statusColor)
                tvStatus.text = nonNullItem.statusStr

                // The uppercased market is used both as the label and as the key for its colour.
                val market = nonNullItem.market?.uppercase(Locale.getDefault())
                tvMarket.text = market
                tvMarket.setTextColor(QuoteUtils.getMarketColor(market))

                tvCounterCode.text = QuoteUtils.getDisplayCode(nonNullItem.counter_id)
                tvHoldValue.text = PriceFormatter.formatPrice(nonNullItem.cum_amount)
                tvCycleValue.text = nonNullItem.regularInvestmentStr
                tvProfitValue.text = PriceFormatter.formatChange(nonNullItem.cum_profit)
                // The blur is applied after the formatted profit text is set, and takes that text
                // as its input.
                BlurTextHelper.applyBlur(tvProfitValue, tvProfitValue.text.toString())
            }
        }
    }

    /**
     * The new id is stored even when detached, so that initViews uses it for the first load.
     */
    override fun onCounterIdChanged(newCounterId: String?) {
        counterId = newCounterId
        if (isAdded) {
            reloadFirstPage()
        }
    }

    /**
     * Any hide marks the list stale so that it reloads when it is shown again.
     */
    override fun onInvisible() {
        super.onInvisible()
        needsRefresh = true
    }

    /**
     * The empty view is built only once, so each resume brings the wealth empty view in line with
     * the current login state.
     */
    override fun onResume() {
        super.onResume()
        if (scene == "wealth_page") {

            adapter?.emptyLayout?.let {
                val emptyDataView = it.findViewById<DataEmptyView>(R.id.data_empty_view)
                if (!accountService.isLogin()) {
                    it.findViewById<TextView>(R.id.rb_all_orders)?.gone()
                    emptyDataView?.setEmptyInfo(R.mipmap.common_list_empty, R.string.wealth_order_list_empty)
                    emptyDataView?.setSpaceVisiby(android.view.View.GONE)
                } else {
                    it.findViewById<TextView>(R.id.rb_all_orders)?.visible()
                    emptyDataView?.setEmptyInfo(R.mipmap.common_list_empty, R.string.trade_rsp_list_empty_tip)
                    emptyDataView?.setSpaceVisiby(android.view.View.GONE)
                }
            }
        }
    }

    /**
     * Reloads page 1 only when onInvisible has marked the list stale.
     */
    override fun onVisible() {
        super.onVisible()
        if (needsRefresh) {
            reloadFirstPage()
        }
    }
    /**
     * Footer used by the adapter's load-more module; it overrides only the load-end view id.
     */
    class EmptyLoadMoreView : CommonLoadMoreView() {

        override fun getLoadEndViewId(): Int {
            return 0
        }
    }

}

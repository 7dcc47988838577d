/*
 * Shows a sortable table of broker holdings for one counter, using data fetched from MarketApi.
 * The counter id comes in through the fragment arguments. initViews wires up the shared horizontal
 * scroll state, the adapter and the clickable column headers. Each onResume sends a request, and a
 * successful response is cached in brokerHoldingData and passed to refreshHoldings, which sorts it
 * into brokerItems and notifies the adapter. Header clicks change sortColumn and sortOrder and
 * re-sort the cached response locally without a new request.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.broker

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import callback.RequestCallback
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.libui.scroll.SyncHorizontalScrollView
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.base.FBaseFragment
import com.melritec.common.mvp.BasePresenter
import com.melritec.core.network.NetworkRequest
import com.melritec.market.R
import com.melritec.market.R2
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.widget.stockDetail.broker.adapter.BrokerDetailAdapter
import com.melritec.market.mvp.ui.widget.stockDetail.broker.util.BrokerUtil
import com.melritec.market.mvp.ui.widget.stockDetail.broker.view.CommonStockHeadView
import skin.support.content.res.SkinCompatResources

class BrokerHoldingDetailFragment : FBaseFragment<BasePresenter<*, *>>() {

    private var adapter: BrokerDetailAdapter? = null

    companion object {
        private const val PAGE_SIZE = 50
        /**
         * Stores counterId under "counter_id", the same key initParams reads back, so the two
         * strings must stay equal.
         */
        fun newInstance(counterId: String): BrokerHoldingDetailFragment {
            return BrokerHoldingDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("counter_id", counterId)
                }
            }
        }

        /**
         * updateSortState only ever sets SORT_RISE or SORT_FALL; SORT_NORMAL is used only to pick
         * the neutral icon in sortIconRes.
         */
        private const val SORT_NORMAL = 0
        private const val SORT_RISE = 1
        private const val SORT_FALL = 2
    }

    private var counterId: String? = null
    /**
     * Kept so that a later requestBrokerHolding call can cancel a request that is still in flight.
     */
    private var brokerRequest: NetworkRequest<BrokerHoldingData>? = null

    @BindView(R2.id.counterHeadView)
    lateinit var mCommonStockHeadView: CommonStockHeadView


    @BindView(R2.id.scrollView)
    lateinit var mSyncHorizontalScrollView: SyncHorizontalScrollView

    @BindView(R2.id.value_title)
    lateinit var mTvShareTitle: TextView

    @BindView(R2.id.value_1d)
    lateinit var mTv1dTitle: TextView

    @BindView(R2.id.value_5d)
    lateinit var mTv5dTitle: TextView

    @BindView(R2.id.value_20d)
    lateinit var mTv20dTitle: TextView

    @BindView(R2.id.value_60d)
    lateinit var mTv60dTitle: TextView


    @BindView(R2.id.tv_update_time)
    lateinit var mUpdateTimeTv: TextView

    @BindView(R2.id.tv_update_time_unit)
    lateinit var mUpdateUnitTv: TextView

    @BindView(R2.id.core_recycler_view)
    lateinit var mCoreRv: RecyclerView
    /**
     * Created in initViews and handed both to the header scroll view and to the adapter, so it
     * must exist before initAdapter runs.
     */
    private lateinit var syncScrollerManager: ScrollStateHolder

    /**
     * Null until the first successful response; refreshHoldings returns early while it is null.
     */
    private var brokerHoldingData: BrokerHoldingData? = null
    /**
     * This list instance is given to the adapter in initAdapter and is later cleared and refilled
     * in place, never replaced.
     */
    private val brokerItems = ArrayList<BrokerHoldingItem>()

    private var updateTimeText: String = ""
    /**
     * -1 means no column is selected yet, so the first updateSortState(0) takes the new-column
     * branch and gives column 0 descending.
     */
    private var sortColumn = -1
    private var sortOrder = SORT_FALL

    override fun getLayoutId(): Int {
        return R.layout.market_fragment_broker_detail
    }

    override fun initParams(bundle: Bundle?) {
        arguments?.let { counterId = it.getString("counter_id") }
    }

    override fun initViews() {
        syncScrollerManager = ScrollStateHolder()
        syncScrollerManager.bindScrollView(mSyncHorizontalScrollView)
        initLayoutManager(mCoreRv)
        initAdapter()
        mCommonStockHeadView.setCounterId(counterId)
        // Sets the default sort of shares descending. The cached data is still null here, so
        // nothing is sorted until a response arrives.
        updateSortState(0)
        // Tapping the shares header once sets it to ascending, because column 0 is already
        // selected; tapping 1d next selects column 1 descending.
        mTvShareTitle.setOnClickListener {
            updateSortState(0)
            refreshHoldings()
        }
        mTv1dTitle.setOnClickListener {
            updateSortState(1)
            refreshHoldings()
        }
        mTv5dTitle.setOnClickListener {
            updateSortState(2)
            refreshHoldings()
        }
        mTv20dTitle.setOnClickListener {
            updateSortState(3)
            refreshHoldings()
        }
        mTv60dTitle.setOnClickListener {
            updateSortState(4)
            refreshHoldings()
        }
        mUpdateTimeTv.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
        mUpdateUnitTv.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
        rootView.setBackgroundColor(SkinCompatResources.getColor(context, R.color.front_bg_color_1))
    }


    override fun onResume() {
        super.onResume()
        requestBrokerHolding()
    }

    private fun requestBrokerHolding() {
        // Cancelling first stops an older response from arriving after a newer one and overwriting
        // it.
        brokerRequest?.cancel()
        brokerRequest = MarketApi.service.getBrokerHoldingDetail(counterId).bindLifecycle(this)
        brokerRequest?.enqueue(
            object : RequestCallback<BrokerHoldingData> {
                override fun onReqSuccess(result: BrokerHoldingData) {
                    brokerHoldingData = result
                    refreshHoldings()
                }

                // On failure the previous data and the current list stay as they were.
                override fun onReqFailed(code: Int, message: String) {
                }
            })
    }

    private fun updateSortState(clickPos: Int) {
        // Clicking the current column again toggles the order; a new column starts descending
        if (sortColumn == clickPos) {
            sortOrder = if (sortOrder == SORT_FALL) SORT_RISE else SORT_FALL
        } else {
            sortColumn = clickPos
            sortOrder = SORT_FALL
        }
        // All five headers are reset to the neutral icon so that only the active column shows a
        // direction.
        mTvShareTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_follow_sort_normal, 0)// 股份
        mTv1dTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_follow_sort_normal, 0)// 1日占比
        mTv5dTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_follow_sort_normal, 0)// 5日占比
        mTv20dTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_follow_sort_normal, 0)// 20日占比
        mTv60dTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_follow_sort_normal, 0)// 60日占比
        sortHeaderView(clickPos)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconRes(sortOrder), 0)
    }

    private fun sortIconRes(state: Int): Int {
        return when (state) {
            SORT_NORMAL -> R.mipmap.market_follow_sort_normal
            SORT_RISE -> R.mipmap.market_follow_sort_rise
            SORT_FALL -> R.mipmap.market_follow_sort_fall
            else -> R.mipmap.market_follow_sort_normal
        }
    }

    /**
     * An index outside 0..4 falls back to the shares header, which matches the shares fallback in
     * the sort keys.
     */
    private fun sortHeaderView(index: Int): TextView {
        return when (index) {
            0 -> mTvShareTitle
            1 -> mTv1dTitle
            2 -> mTv5dTitle
            3 -> mTv20dTitle
            4 -> mTv60dTitle
            else -> mTvShareTitle
        }
    }

    private fun refreshHoldings() {
        val data = brokerHoldingData ?: return
        // A new empty view is built and set on every refresh.
        var emptyView = DataEmptyView(context)
        emptyView.setIconAndText(R.mipmap.common_list_empty, R.string.market_broker_entrance_list_empty)
        adapter?.setEmptyView(emptyView)
        updateTimeText = data.updateTime
        // When the fragment has no context, the update-time label is left unchanged, but the list
        // is still refreshed.
        context?.let { BrokerUtil.showUpdateTime(it, mUpdateTimeTv, updateTimeText) }
        brokerItems.clear()
        // Sorts a new list from the cached response each time, so repeated header clicks never
        // compound an earlier ordering.
        val sorted = data.holdings.sortHoldingsByKeys(sortColumn, sortOrder)
        brokerItems.addAll(sorted)
        notifyAdapterChanged()
    }

    private fun initLayoutManager(recyclerView: RecyclerView): LinearLayoutManager {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        return manager
    }

    private fun initAdapter() {
        adapter = BrokerDetailAdapter(this, brokerItems, syncScrollerManager)
        // The host activity must implement BrokerDetailAdapter.OnItemClickListener, otherwise this
        // cast throws ClassCastException.
        adapter!!.setOnItemClickListener(activity as BrokerDetailAdapter.OnItemClickListener)
        mCoreRv.adapter = adapter
    }

    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Orders the list by a single column key. sortedWith is stable, so items with equal keys keep
     * their input order.
     */
    private fun List<BrokerHoldingItem>.sortHoldings(
        sortBy: Int, sortOrder: Int
    ): List<BrokerHoldingItem> {
        // compareBy orders null keys before non-null ones, so a missing value sorts first when
        // ascending and last when descending.
        val key: (BrokerHoldingItem) -> Comparable<*>? = when (sortBy) {
            0 -> { it -> it.shares }
            1 -> { it -> it.change1d }
            2 -> { it -> it.change5d }
            3 -> { it -> it.change20d }
            4 -> { it -> it.change60d }
            else -> { it -> it.shares }
        }
        return if (sortOrder == SORT_FALL) sortedWith(
            compareByDescending(key)
        ) else sortedWith(
            compareBy(key)
        )
    }

    /**
     * Orders the list by the column key, then breaks ties by broker name in the same direction.
     * For example, with equal shares and a descending sort, broker "B" comes before broker "A".
     */
    private fun List<BrokerHoldingItem>.sortHoldingsByKeys(
        sortBy: Int, sortOrder: Int
    ): List<BrokerHoldingItem> {
        val primaryKey: (BrokerHoldingItem) -> Comparable<*>? = when (sortBy) {
            0 -> { it -> it.shares }
            1 -> { it -> it.change1d }
            2 -> { it -> it.change5d }
            3 -> { it -> it.change20d }
            4 -> { it -> it.change60d }
            else -> { it -> it.shares }
        }
        // Every branch returns brokerName, so the tie-break is the same for every column.
        val secondaryKey: (BrokerHoldingItem) -> Comparable<*>? = when (sortBy) {
            0 -> { it -> it.brokerName }
            1 -> { it -> it.brokerName }
            2 -> { it -> it.brokerName }
            3 -> { it -> it.brokerName }
            4 -> { it -> it.brokerName }
            else -> { it -> it.brokerName }
        }
        // In SORT_FALL both keys are reversed. Any other order value sorts both keys ascending.
        return if (sortOrder == SORT_FALL) sortedWith(
            compareByDescending(primaryKey).thenByDescending(secondaryKey)
        ) else sortedWith(
            compareBy(primaryKey).thenBy(secondaryKey)
        )
    }
}

package com.melritec.watchlist.ui.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import callback.DataCallback
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.kotlin.extends_.replaceAll
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.watchlist.R
import com.melritec.watchlist.databinding.ItemWatchlistStockBinding
import com.melritec.watchlist.ui.fragment.adapter.BaseScrollListAdapter
import com.melritec.watchlist.ui.fragment.sort.WatchListSorter
import com.melritec.watchlist.ui.widget.menu.WatchListHeaderMenu
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse
import unnamed.setVisible
import watchlistapi.WatchListConfig

/**
 * A watchlist page of one group's stocks: a header (columns that sort), one drawn row per stock
 * with its live quote, and the empty view of its kind. The kinds (all, custom, collection ...) set
 * their empty view and add-stock target.
 */
abstract class StockWatchListFragment : BaseWatchListFragment<BaseStock>() {

    override val listConfig = WatchListConfig(group = "stock")

    private var addStockGroup: StockGroup? = null
    private var addStockCallback: ((View) -> Unit)? = null
    private var scrollToTopEnabled = true

    private val adapter: BaseBindingAdapter<out ViewDataBinding, BaseStock> by lazy { createAdapter() }

    private val pushes = object : QuoteSubscriber<Any> {
        override fun onReceiveData(data: Any?) {
            if (isVisibleToUser) {
                refreshList()
            }
        }
    }

    init {
        sortHelper = WatchListSorter()
    }

    abstract fun getListType(): WatchListType

    /** Sets the empty view's image, message and action of this kind of group. */
    open fun initEmptyView() {}

    open fun createAdapter(): BaseBindingAdapter<out ViewDataBinding, BaseStock> = StockRowAdapter()

    override fun getListAdapter(): BaseBindingAdapter<out ViewDataBinding, BaseStock> = adapter

    fun getQuickAdapter(): BaseBindingAdapter<out ViewDataBinding, BaseStock>? = mAdapter

    override fun getSupportModes(): List<String> = SUPPORTED_MODES

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_watchlist_stock

    override fun getManagerGroupLayoutId(): Int = R.layout.watchlist_manager_group

    override fun quoteSubscriber(): QuoteSubscriber<Any> = pushes

    override fun visibleRange(): Pair<Int, Int> {
        val manager = mBinding?.rvFollows?.layoutManager as? LinearLayoutManager
            ?: return Pair(-1, -1)
        return Pair(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
    }

    override fun createGroupMenuView(): View? {
        val menu = WatchListHeaderMenu(requireContext(), sortHelper)
        menu.setTitle(queryGroupData()?.show_name ?: queryGroupData()?.name)
        header = menu
        return menu
    }

    override fun initExtraViews() {
        mBinding.rvFollows.layoutManager = LinearLayoutManager(context)
        initEmptyView()
    }

    override fun setStockList(stockList: List<BaseStock>) {
        replaceAll(datas, stockList)
    }

    /** The rows changed: the page's own empty view shows when the group has none. */
    override fun onDataChanged() {
        mBinding?.layoutDataEmpty?.setVisible(datas.isEmpty())
        onStockChanged(true, false)
    }

    /** Fetches the quotes of the rows; the rows redraw when they come. */
    override fun refreshQuoteData(forceRefresh: Boolean) {
        val ids = getStockIds()
        if (ids.isEmpty()) {
            return
        }
        QuoteDataCenter.getInstance().fetchStocksFields(ids, object : DataCallback<GetStocksFieldsResponse>() {
            override fun onSuccess(data: GetStocksFieldsResponse?) {
                refreshList()
            }
        })
    }

    open fun onStockChanged(isSelfStockList: Boolean, isReloadData: Boolean) {}

    /** Hands the page's follow view to its host, which places it under the list. */
    open fun setAddStockCallback(call: (View) -> Unit) {
        addStockCallback = call
    }

    fun getStockGroup(): StockGroup? = queryGroupData()

    fun getAddStockGroup(): StockGroup? = addStockGroup ?: getStockGroup()

    fun setAddStockGroup(group: StockGroup?) {
        addStockGroup = group
    }

    fun getAddStockGroupId(): String? = getAddStockGroup()?.id

    fun setScrollToTopEnabled(enabled: Boolean) {
        scrollToTopEnabled = enabled
    }

    fun isScrollToTopEnabled(): Boolean = scrollToTopEnabled

    /** One drawn row per stock, with the quote the quote cache holds; a tap opens the stock's detail. */
    inner class StockRowAdapter : BaseScrollListAdapter<ItemWatchlistStockBinding>(datas, this@StockWatchListFragment) {
        override fun onBindItem(binding: ItemWatchlistStockBinding, item: BaseStock, position: Int, holder: BaseViewHolder) {
            val counterId = item.counter_id ?: ""
            binding.row.updateStock(counterId, QuoteDataCenter.getInstance().getSecurity(counterId), 0.0)
            binding.row.setOnClickListener {
                AppRoutes.instance.openStockDetail(position, ArrayList(datas.map { it.counter_id })).navigate()
            }
        }
    }
}

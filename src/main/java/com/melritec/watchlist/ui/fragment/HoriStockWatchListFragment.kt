package com.melritec.watchlist.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.watchlist.databinding.ItemWatchlistStockBinding
import com.melritec.watchlist.ui.fragment.adapter.BaseScrollListAdapter
import groups.GroupSwitcher

/**
 * The landscape watchlist's page of a stock group: the rows drawn wide (every column), and the
 * group switched in place when the drawer picks another one.
 */
open class HoriStockWatchListFragment : StockWatchListFragment(), GroupSwitcher {

    override fun getListType(): WatchListType = WatchListType.TYPE_ALL

    override fun getSupportModes(): List<String> = listOf(MODE_HORIZONTAL)

    override fun createAdapter() = HorizontalRowAdapter()

    override fun switchGroup(group: StockGroup) {
        groupId = group.id
        groupData = group
        setStockList(com.melritec.watchlist.utils.WatchListManager.getInstance().getStocks(group))
        syncWatchData()
        refreshAdapter(true)
        refreshQuoteData(true)
    }

    inner class HorizontalRowAdapter : BaseScrollListAdapter<ItemWatchlistStockBinding>(datas, this@HoriStockWatchListFragment) {
        override fun onBindItem(binding: ItemWatchlistStockBinding, item: BaseStock, position: Int, holder: BaseViewHolder) {
            val counterId = item.counter_id ?: ""
            binding.row.setHorizontal(true)
            binding.row.updateStock(counterId, QuoteDataCenter.getInstance().getSecurity(counterId), 0.0)
        }
    }
}

/** The landscape page of the fund group. */
class HoriFundWatchListFragment : HoriStockWatchListFragment() {
    override fun getListType(): WatchListType = WatchListType.TYPE_FUND
}

/** The landscape page of the options group. */
class HoriOptionsWatchListFragment : HoriStockWatchListFragment() {
    override fun getListType(): WatchListType = WatchListType.TYPE_OPTION
}

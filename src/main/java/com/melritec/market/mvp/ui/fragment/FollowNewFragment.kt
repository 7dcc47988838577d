package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.FollowListCallback
import watchlist.ServiceLocator
import watchlist.StockListType

/**
 * The Follow tab's watchlist page: the followed stocks, one row each (name and symbol); a tap opens
 * the stock's detail with the whole list to swipe through.
 */
class FollowNewFragment : Fragment() {

    private val watchListService: WatchListManagerService =
        ServiceLocator.instance.watchListManagerRoute().navigate().get() as WatchListManagerService

    private var rows: LinearLayout? = null

    private val listCallback = object : FollowListCallback {
        override fun isOneShot(): Boolean = false

        override fun onGroupsChanged(fromCache: Boolean, type: StockListType, changed: List<String>) {
            showStocks()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.market_follow_page_container
        }
        rows = list
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        watchListService.bindFollowListCallBack(viewLifecycleOwner, listCallback)
        watchListService.loadFollowList(context, listCallback)
        showStocks()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rows = null
    }

    private fun showStocks() {
        val list = rows ?: return
        list.removeAllViews()
        val stocks = watchListService.getFollowStocks()
        val padding = DensityUtils.dp2px(16f)
        if (stocks.isEmpty()) {
            list.addView(TextView(list.context).apply {
                setPadding(padding, padding, padding, padding)
                setText(R.string.market_follow_list_empty)
            })
            return
        }
        val ids = ArrayList(stocks.map { it.counter_id })
        stocks.forEachIndexed { index, stock ->
            list.addView(TextView(list.context).apply {
                setPadding(padding, padding, padding, padding)
                text = "${watchListService.getStockNameOrDefault(stock.counter_id, stock.name)}  ${QuoteUtils.getSymbol(stock.counter_id)}"
                setOnClickListener { AppRoutes.instance.openStockDetail(index, ids).navigate() }
            })
        }
    }
}

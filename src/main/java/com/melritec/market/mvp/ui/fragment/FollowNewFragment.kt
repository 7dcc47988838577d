package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.FollowRecycleEmptyView
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.export.router.WatchListWindowService
import watchlist.FollowListCallback
import watchlist.ServiceLocator
import watchlist.StockListType
import watchlistrouter.WatchListRouter

/**
 * The Follow tab's watchlist page: the watchlist's own "All" group page once the groups are known;
 * until then the followed stocks, one row each (name and symbol), where a tap opens the stock's
 * detail with the whole list to swipe through. With nothing followed, the recommended stock groups
 * (FollowRecycleEmptyView) stand in for the list.
 */
class FollowNewFragment : Fragment() {

    private val watchListService: WatchListManagerService =
        ServiceLocator.instance.watchListManagerRoute().navigate().get() as WatchListManagerService

    private var rows: LinearLayout? = null
    private var pageFrame: FrameLayout? = null
    private var emptyView: FollowRecycleEmptyView? = null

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
        val frame = FrameLayout(inflater.context).apply {
            id = R.id.market_follow_group_page
            addView(ScrollView(inflater.context).apply { addView(list) })
        }
        pageFrame = frame
        val empty = FollowRecycleEmptyView(inflater.context).apply {
            visibility = View.GONE
            setFollowStockListener { showStocks() }
        }
        emptyView = empty
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(empty, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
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
        pageFrame = null
        emptyView = null
    }

    private fun showStocks() {
        val list = rows ?: return
        val nothingFollowed = watchListService.getFollowStocks().isEmpty()
        emptyView?.visibility = if (nothingFollowed) View.VISIBLE else View.GONE
        pageFrame?.visibility = if (nothingFollowed) View.GONE else View.VISIBLE
        if (showGroupPage()) return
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

    /** Hosts the "All" group page (header sort, modes, live quotes) once that group is known. */
    private fun showGroupPage(): Boolean {
        val frame = pageFrame ?: return false
        if (childFragmentManager.findFragmentById(R.id.market_follow_group_page) != null) return true
        val all = watchListService.getGroupById("0") ?: return false
        val window = WatchListRouter.windowService().navigate().get() as? WatchListWindowService ?: return false
        val page = window.createGroupFragment(all)
        frame.removeAllViews()
        childFragmentManager.beginTransaction().add(R.id.market_follow_group_page, page).commitNowAllowingStateLoss()
        return true
    }
}

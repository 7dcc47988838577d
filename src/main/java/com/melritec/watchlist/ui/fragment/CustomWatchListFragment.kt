/*
 * Shows a user-defined watch group by setting the list type and an empty state whose button leads
 * to adding stocks, relying on StockWatchListFragment for the list itself.
 */
package com.melritec.watchlist.ui.fragment

import android.view.View
import com.melritec.common.eventbus.BindEventBus
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.watchlist.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import marketrouter.MarketRouter
import skin.support.content.res.SkinCompatResources

/**
 *Description:  自定义自选股列表
 */
@BindEventBus
class CustomWatchListFragment : StockWatchListFragment() {

    override fun getListType(): WatchListType {
        return WatchListType.TYPE_CUSTOM
    }

    override fun initEmptyView() {
        mBinding.ivDataEmpty.setImageResource(SkinCompatResources.getTargetResId(context, R.mipmap.common_list_empty))
        mBinding.tvDataEmpty.setText(R.string.market_follow_list_empty)
        mBinding.tvCreateStockList.setText(R.string.common_add_self_select_stock)
        mBinding.tvCreateStockList.visibility = View.VISIBLE
        mBinding.tvCreateStockList.setOnClickListener {
            // Targets getStockGroup(), the group this fragment shows, so the add-stock screen
            // opens for that custom group; the click is then recorded.
            MarketRouter.addStock(getStockGroup()).navigation()
            LbTrackerManager.trackClick("10000", 13)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}

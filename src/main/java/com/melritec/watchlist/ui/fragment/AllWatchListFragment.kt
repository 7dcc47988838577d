/*
 * Shows the full watch list and, when the current group holds few or no stocks, shows a
 * follow-recommendation view instead of the adapter's empty view. setAddStockCallback and
 * onStockChanged both end in updateEmptyState, which makes that choice. ensureFollowView creates
 * the view lazily and hands it to the stored callback, so nothing is placed until the callback is
 * set. A bus event observed in onCreate toggles scroll-to-top and reloads the list.
 */
package com.melritec.watchlist.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.common.eventbus.BindEventBus
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.watchlist.R
import com.melritec.watchlist.ui.widget.MarketUnNestMayFollowView
import com.melritec.watchlist.utils.WatchListManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import marketrouter.MarketRouter
import skin.support.content.res.SkinCompatResources
import unnamed.removeFromParent
import unnamed.setVisible

/**
 *Description:  全部自选股列表
 */
@BindEventBus
class AllWatchListFragment : StockWatchListFragment() {

    private var addStockCallback: ((View) -> Unit)? = null

    /**
     * Created on first need and then reused; it is hidden, not destroyed, when the plain empty
     * view applies.
     */
    private var followView: MarketUnNestMayFollowView? = null

    override fun getListType(): WatchListType {
        return WatchListType.TYPE_ALL
    }

    override fun initEmptyView() {
        mBinding.ivDataEmpty.setImageResource(SkinCompatResources.getTargetResId(context, R.mipmap.common_list_empty))
        mBinding.tvDataEmpty.setText(R.string.market_follow_list_empty)
        mBinding.tvCreateStockList.setText(R.string.common_add_self_select_stock)
        mBinding.tvCreateStockList.setVisible(true)
        mBinding.tvCreateStockList.setOnClickListener {
            // Opens the add-stock screen for the group from getAddStockGroup(), then records the
            // click with both trackers.
            MarketRouter.addStock(getAddStockGroup()).navigation()
            LbTrackerManager.trackClick("10000", 13)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun createAdapter(): BaseBindingAdapter<out ViewDataBinding, BaseStock> {
        // Keeps the header and footer showing together with the empty view, so footer content
        // stays when the list is empty.
        return super.createAdapter().also {
            it.setHeaderFooterEmpty(true, true)
        }
    }

    override fun setAddStockCallback(call: (View) -> Unit) {
        super.setAddStockCallback(call)
        addStockCallback = call
        // Treated as a reload, so a follow view that is due gets placed and refreshed now that a
        // callback exists.
        updateEmptyState(true, true)
    }

    override fun onStockChanged(isSelfStockList: Boolean, isReloadData: Boolean) {
        super.onStockChanged(isSelfStockList, isReloadData)
        updateEmptyState(isSelfStockList, isReloadData)
    }

    // 根据分组股票数量决定显示空列表还是推荐关注视图
    private fun updateEmptyState(isSelfStockList: Boolean, isReloadData: Boolean) {
        val configAccountCreateSelfStockListCount = AppConfigManager.getInstance().getNewGuideRecommendCondition()

        val sharedList = WatchListManager.getInstance().getGroups()
        // Holds the stock count of the fragment's current group; both checks below depend on it.
        val localSharedListIndex = WatchListManager.getInstance().getGroupStockCount(getStockGroup()?.id)
        val sharedWatchListItem = sharedList.firstOrNull { QuoteUtils.isShareGroup(it.name) }

        val sharedWatchListItemStocksCount = sharedWatchListItem?.counter_ids?.size ?: 0
        val hasSharedWatchListStocks = sharedWatchListItemStocksCount > 0
        // True when any group is flagged custom, even one that holds no stocks.
        val hasCustomWatchListStocks = sharedList.count { it.isCustom } > 0
        val shouldShowFollowSharedListView = (localSharedListIndex <= 0) && (hasCustomWatchListStocks || hasSharedWatchListStocks)

        // With a threshold of 5: a count of 6 shows the plain empty view. A count of 3 with no
        // custom group and an empty share group shows the follow view without its add-stock list.
        // A count of 0 with a custom group shows it with the list.
        if (!shouldShowFollowSharedListView && localSharedListIndex >= configAccountCreateSelfStockListCount) {
            getQuickAdapter()?.isUseEmpty(true)
            followView?.let { it.setVisible(false) }
        } else {
            ensureFollowView()

            if (isReloadData) {
                followView?.refresh()
            }

            getQuickAdapter()?.isUseEmpty(false)

            followView?.setAddStockListVisible(shouldShowFollowSharedListView)
            followView?.let { it.setVisible(true) }
        }
    }

    private fun ensureFollowView() {
        // An existing view is only reattached to the footer, and only once the callback is set.
        // A view created below is attached the same way right after creation.
        followView?.run {
            addStockCallback?.let {
                getQuickAdapter()?.footerLayout?.let { parent ->
                    // 如果当前followView不在父布局
                    if (parent.indexOfChild(this) == (-1)) {
                        this.removeFromParent()
                        it.invoke(this)
                    }
                }
            }
            return
        }
        followView = MarketUnNestMayFollowView(context).apply {
            setOnAddStockClickListener {
                // Without a group id only the click tracking runs and no navigation happens.
                getAddStockGroupId()?.let { parentGroup ->
                    setAddStockGroup(WatchListManager.getInstance().findGroupById(parentGroup))
                    MarketRouter.addStock(getAddStockGroup()).navigation()
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Re-enters with followView now set, so the branch above places the new view and returns.
        ensureFollowView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the fragment's lifecycle. Scroll-to-top is disabled while the event carries
        // true, and every event reloads the list.
        LiveEventBus.get("follow_slogan_marketmayfollowview_show", Boolean::class.java).observe(this, Observer {
            setScrollToTopEnabled(!it)
            refreshList()
        })
    }

}

/*
 * Hosts a tab strip and a pager of per-group watchlist feed pages, and keeps the selected group in
 * step across the tab strip, the pager, the watchlist manager and event-bus subscribers. Group
 * lists arrive through loadGroups, from initViews, the follow-list callback and profile-load
 * events, and reach updateStockGroups, which rebuilds the adapter and restores the remembered
 * group. Tab and page changes go through selectGroup, which broadcasts them. Event-bus changes go
 * through selectGroupSilently, which sets suppressSelectCallback so they are not broadcast back.
 * initParams registers with the event bus and onDestroy unregisters and removes the callback, so
 * these two stay paired.
 */
package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.tabindicator.LBTabSegment
import com.melritec.android.libui.tabindicator.OnTabChangeListener
import com.melritec.android.mdnews.export.inter.DataListener
import com.melritec.android.mdnews.export.inter.OptionalDynamicDrawer
import com.melritec.android.mdnews.export.inter.TabSelectListener
import com.melritec.common.base.LazyBaseFragment
import com.melritec.common.global.entity.LoadSocialProfileFinish
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.global.entity.StockGroupEvent
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.track.PageTracker
import com.melritec.common.utils.track.StockTracker
import com.melritec.libnews.R
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.utils.WatchListManager
import eventbus.EventBusHelper
import watchlist.FollowListCallback
import watchlist.ServiceLocator
import watchlist.StockListType
import stockgroup.GroupsRefreshEvent
import stockgroup.StockGroupTabChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/news_single/optional_dynamic_drawer", name = "provider service for news module")
class OptionalDynamicDrawerFragment : LazyBaseFragment<BasePresenter<*, *>>(), OptionalDynamicDrawer {

    /**
     * Kotlin's lazy caches whatever the first read returns, null included, so reading this before
     * rootView exists leaves it null for the fragment's lifetime.
     */
    private val pagerIndicator: LBTabSegment? by lazy { rootView?.findViewById<LBTabSegment>(R.id.segment_tab) }
    private val viewPager: ViewPager? by lazy { rootView?.findViewById<ViewPager>(R.id.view_pager) }
    private var tabAdapter: TabPageAdapter? = null
    private var dataListener: DataListener? = null
    private var tabSelectListener: TabSelectListener? = null
    /**
     * A copy of the last applied list. Its ids decide whether a rebuild is skipped, and its
     * indexes map tab and page positions to group ids.
     */
    private var stockGroups: List<StockGroup>? = null
    /**
     * Seeded from the manager in initViews and used to restore the selection each time the adapter
     * is rebuilt.
     */
    private var currentGroupId: String? = null
    private val watchListManager = ServiceLocator.watchListService().getProvider().service<WatchListManagerService>()
    private var contentContainer: View? = null
    /**
     * True between a StockTracker.start and its matching stop, so repeated resume or pause calls
     * never start or stop twice.
     */
    private var tracking = false
    /**
     * Set only while selectGroupSilently runs, so selectGroup skips telling the manager and
     * posting the tab-change event.
     */
    private var suppressSelectCallback = false

    /**
     * Returns null when the view, the adapter or the page type is missing.
     */
    private fun getCurrentGroupFragment(): OptionalDynamicGroupFragment? {
        val pager = viewPager ?: return null
        val adapter = pager.adapter as? TabPageAdapter
        return adapter?.getItem(pager.currentItem) as? OptionalDynamicGroupFragment
    }

    /**
     * An empty group list is ignored here, so this path never reaches the empty branch of
     * updateStockGroups.
     */
    private fun loadGroups(forceRefresh: Boolean) {
        val account = AppRoutes.instance.openAccountService().getProvider().service<AccountService>()
        AppRoutes.instance.openAccountService().getProvider().service<AccountService>()
        val groups = watchListManager.getAllGroups(account.isMemberInfoSynced())
        if (groups.isNotEmpty()) {
            updateStockGroups(groups, forceRefresh)
        }
    }

    private fun postRefreshCurrentGroup() {
        // Posted to the pager's message queue so the page lookup runs after the pager has handled
        // the adapter or item change made just before.
        viewPager?.post {
            getCurrentGroupFragment()?.markInitialized()
        }
    }

    private fun selectGroupSilently(groupId: String?) {
        // Null ids and the id already selected return before the flag is touched.
        if (groupId == null || currentGroupId == groupId) return
        suppressSelectCallback = true
        selectGroup(groupId)
        suppressSelectCallback = false
    }

    /** 仅在状态变化时调用 [StockTracker] 的开始/结束埋点。 */
    private fun updateTracking(start: Boolean) {
        if (start) {
            if (!tracking) {
                tracking = true
                StockTracker.start()
            }
        } else {
            if (tracking) {
                StockTracker.stop()
                tracking = false
            }
        }
    }

    /**
     * Not one-shot, so it fires for every change while registered. GROUP and ALL changes force a
     * rebuild, and other types rebuild only when the ids differ.
     */
    private val groupChangeCallback = object : FollowListCallback {
        override fun isOneShot() = false

        override fun onGroupsChanged(
            fromCache: Boolean,
            type: StockListType,
            changed: List<String>
        ) {
            // Callbacks that arrive while the fragment is detached are dropped.
            if (!isAdded) return
            loadGroups(type == StockListType.GROUP || type == StockListType.ALL)
        }
    }

    override fun updateStockGroups(stockGroups: List<StockGroup>, forceRefresh: Boolean) {
        // Before attachment the list is only stored and no pager is built. The forced load in
        // initViews then builds it, because a non-forced call with the same ids would return at
        // the check below.
        if (!isAdded) {
            this.stockGroups = stockGroups.toList()
            return
        }
        // Compares the id lists in string form, so order counts. Ids [a, b] against [b, a] trigger
        // a rebuild, while the same ids with changed names do not.
        if (!forceRefresh && this.stockGroups?.map { it.id }?.toString() == stockGroups.map { it.id }
                .toString()) {
            return
        }
        this.stockGroups = stockGroups.toList()
        val groupIds = stockGroups.map { it.id }
        if (groupIds.isNotEmpty()) {
            this.tabAdapter = TabPageAdapter(childFragmentManager, groupIds)
            viewPager?.adapter = this.tabAdapter
            val names = stockGroups.map { it.show_name }
            // Finds the remembered group's position. With ids [g1, g2, g3] and currentGroupId g2
            // the index is 1. If the id is null or absent, the tab strip and the pager both fall
            // back to 0.
            val selectValue = stockGroups.withIndex().find { it.value.id == currentGroupId }
            pagerIndicator?.setTabItems(names, (selectValue?.index ?: 0).takeIf { it >= 0 } ?: 0)
            viewPager?.setCurrentItem((selectValue?.index ?: 0).takeIf { it >= 0 } ?: 0)
            // The first group becomes current only when nothing was remembered. This is a plain
            // assignment, so nothing is broadcast.
            if (currentGroupId == null)
                currentGroupId = groupIds.safeGet(selectValue?.index ?: 0)
            dataListener?.onDataLoaded(true)
            EventBusHelper.post(GroupsRefreshEvent(true))
            postRefreshCurrentGroup()
        } else {
            dataListener?.onDataLoaded(false)
        }
    }

    /**
     * currentGroupId is set before the pager moves. The onPageSelected fired by setCurrentItem
     * calls back here with the same id and stops at the equality check. An id missing from the
     * adapter is still stored, but the pager stays put.
     */
    override fun selectGroup(curGroupId: String?) {
        if (currentGroupId != curGroupId) {
            currentGroupId = curGroupId
            tabAdapter?.getGroupIds()?.let { groupIds ->
                val index = groupIds.indexOfFirst { it == curGroupId }
                if (index >= 0) {
                    viewPager?.setCurrentItem(index)
                    (tabAdapter?.getItem(index) as? OptionalDynamicGroupFragment)?.markInitialized()
                }
            }
            // This manager update and event post are the only broadcast of a selection. The posted
            // event returns to onStockGroupTabChangeEvent, where the id already matches, so it
            // ends there.
            if (!suppressSelectCallback && curGroupId != null) {
                watchListManager.selectGroup(curGroupId)
                EventBusHelper.post(StockGroupTabChangeEvent(curGroupId))
            }
        }
    }

    override fun onContentViewCreated(contentView: View) {

    }

    override fun showIn(
        fragmentManager: FragmentManager,
        @IdRes containerViewId: Int
    ) {
        // Replaces whatever fragment is in the container under a fixed tag.
        // commitAllowingStateLoss lets this run after state saving, though the change may then be
        // lost on restore.
        fragmentManager.beginTransaction()
            .replace(containerViewId, this, "OptionalDynamicDrawerFragment")
            .commitAllowingStateLoss()
    }

    override fun setContentContainer(dynamicForContainer: View?) {
        contentContainer = dynamicForContainer
    }

    override fun onHeaderAttached(header: FrameLayout?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.news_fragmen_optional_dynamic_drawer
    }

    override fun getSensorPageName(): String {
        return "lb_stock_watchlist_drawer"
    }

    override fun initParams(arguments: Bundle?) {
        // Registers for the @Subscribe handlers below. onDestroy undoes this.
        EventBusHelper.register(this)
    }

    override fun initViews() {
        // Seeded before loadGroups(true), so the first rebuild selects the manager's current
        // group.
        currentGroupId = watchListManager.getCurrentGroupId()
        pagerIndicator?.setOnTabChangeListener(object : OnTabChangeListener {
            override fun onTabChanged(index: Int) {
                // Moving the pager fires onPageSelected as well. Both paths then call selectGroup
                // with the same id, and the second call stops at the equality check.
                viewPager?.currentItem = index
                stockGroups?.safeGet(index)?.let {
                    it.id?.let { id ->
                        tabSelectListener?.onTabSelected(id)
                        selectGroup(id)
                    }
                }
            }

        })

        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pagerIndicator?.setCurrentItem(position)
                stockGroups?.safeGet(position)?.let {
                    it.id?.let { id ->
                        tabSelectListener?.onTabSelected(id)
                        selectGroup(id)
                    }
                }
            }
        })

        // The callback is bound to this fragment and also registered. Between the two steps a
        // forced load builds the pager.
        watchListManager.bindFollowListCallBack(this, groupChangeCallback)
        loadGroups(true)
        watchListManager.registerFollowListCallBack(groupChangeCallback)
    }

    override fun setDataListener(dataListener: DataListener) {
        this.dataListener = dataListener
    }

    override fun onDestroy() {
        super.onDestroy()
        WatchListManager.instance.removeListener(this, groupChangeCallback)
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadSocialProfileFinished(data: LoadSocialProfileFinish) {
        // Not forced, so the pager is rebuilt only when the group ids differ.
        loadGroups(false)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume pair the tracker stop and start with page-end and page-start tracking.
        // Resume also re-marks the visible page.
        updateTracking(false)
        PageTracker.onPageEnd()
    }

    override fun onResume() {
        super.onResume()
        updateTracking(true)
        PageTracker.onPageStart("自选动态")
        postRefreshCurrentGroup()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupSelectEvent(event: StockGroupEvent) {
        // Events that only change sort rules leave the selection alone.
        if (event.sortRuleChange) return
        selectGroupSilently(event.groupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupTabChangeEvent(event: StockGroupTabChangeEvent?) {
        selectGroupSilently(event?.groupId)
    }

    override fun setTabSelectListener(tabSelectListener: TabSelectListener) {
        this.tabSelectListener = tabSelectListener
    }
}

/*
 * Hosts the follow tab: a view pager of child pages keyed by the strings in tabKeys, kept in step
 * with a tab indicator. On each resume it builds the pager on the first pass for each view,
 * rebuilds it if the key list has changed, then tries to select a home tab. Event-bus, watchlist
 * and view-model listeners are attached once per fragment instance, on the first pager setup.
 * onDestroyView clears pagerInitialized so the next view gets a fresh adapter, while
 * listenersInitialized stays set.
 */
package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.hometab.HomeTabTitleView
import com.melritec.android.libui.tab.TabPageIndicator
import com.melritec.common.base.FBaseActivity
import com.melritec.common.base.LazyBaseFragment
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.TabIndexHelper
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.core.uitls.LogUtils
import com.melritec.android.mdnews.export.api.NewsExportApi
import com.melritec.homewidget.utils.WidgetEventType
import com.melritec.homewidget.utils.WidgetPrefs
import com.melritec.market.R
import com.melritec.market.config.QuoteCacheStore
import com.melritec.market.mvp.ui.dialog.StockGroupShareSuccessTipDialog
import com.melritec.market.mvp.ui.utils.ConsumeTimeTracker
import com.melritec.market.mvp.ui.utils.StockGroupHelper
import com.melritec.market.mvvm.viewmodel.DeliveryEvent
import com.melritec.market.mvvm.viewmodel.DeliveryEventType
import com.melritec.market.mvvm.viewmodel.EventDeliveryViewModel
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator
import watchlist.StockListCallback
import eventbus.EventBusHelper
import stockgroup.StockGroupCreateEvent
import stockshare.StockGroupShareEvent
import prefs.SharedPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:关注 tab
 */
@Route(path = "/market/followTab")
class FollowMainFragment : LazyBaseFragment<BasePresenter<*, *>>() {

    // Views looked up from the current root view
    private val tabIndicator: TabPageIndicator? get() = rootView?.findViewById(R.id.indicator_view)
    /**
     * These getters call findViewById on every access, so after a view is rebuilt they find the
     * new views, and they return null once rootView is null.
     */
    private val viewPager: ViewPager? get() = rootView?.findViewById(R.id.vp_follow_main)
    private val titleView: HomeTabTitleView? get() = rootView?.findViewById(R.id.ll_title)

    /**
     * Scoped to this fragment rather than its view, so the same instance and its events outlive
     * view recreation; the NONE lazy mode assumes main-thread access only.
     */
    private val eventViewModel: EventDeliveryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(EventDeliveryViewModel::class.java)
    }

    private var pagerInitialized = false

    private var listenersInitialized = false

    override fun getLayoutId(): Int = R.layout.market_fragment_follow_main

    private val tabKeys = mutableListOf<String>()

    override fun initParams(bundle: Bundle?) {

    }

    override fun initViews() {
        titleView?.bindLifecycleOwner(viewLifecycleOwner)
    }

    private fun initListener() {
        EventBusHelper.register(this)

        watchListService.bindStockListCallBack(this, object : StockListCallback {
            override fun onStockListLoaded(success: Boolean, formCache: Boolean, ids: List<String>) {
                if (success) {
                    // the quote cache asks the server about the loaded watchlist's pinned stocks once
                    QuoteCacheStore.getInstance()
                    if (!formCache) {
                        // Counts entries whose isMine is false and isUpdated is true; any count
                        // above zero turns on the red dot of tab index 1. Cached loads leave the
                        // dot unchanged.
                        val ownList = watchListService.getStockListInfos().filter { !it.isMine }
                        val count = ownList.count { it.isUpdated }
                        if(count>0){
                            tabIndicator?.setTabRedDot(1,true)
                        }else{
                            tabIndicator?.setTabRedDot(1,false)
                        }
                    }
                }
            }
        })

        // Observed with the fragment as lifecycle owner, not viewLifecycleOwner, which matches the
        // once-per-instance registration guarded by listenersInitialized.
        eventViewModel.events.observe(this) { event ->
            onEventViewModelChanged(event)
        }
    }

    private fun initViewPager() {
        // Runs on every resume, so this flag keeps the pager setup to the first successful pass
        // for each view.
        if (pagerInitialized) return
        ConsumeTimeTracker.measureOnce(this, "关注Tab") {
            // The stored code is cleared before navigating, so it opens stock detail only once.
            // The post call delays navigation until the current message has been handled.
            val widgetCode = WidgetPrefs.get(WidgetEventType.TYPE_SETTING_REOPEN_APP)
            if (widgetCode.isNotEmpty()) {
                WidgetPrefs.set(WidgetEventType.TYPE_SETTING_REOPEN_APP, "")
                rootView.post {
                    AppRoutes.instance.openStockDetail(0, arrayListOf(widgetCode))
                        .navigate()
                }
            }
            pagerInitialized = true
            tabKeys.clear()
            tabKeys.addAll(buildTabKeys())
            // Setting the limit to the tab count keeps every page alive, not only the neighbours
            // of the current page. For example, three keys give a limit of 3.
            viewPager?.offscreenPageLimit = tabKeys.size
            val adapter = createPagerAdapter()
            tabIndicator?.setPagerAdapter(adapter)
            // The tab listener moves the pager, and the page listener below moves the indicator,
            // so a tap and a swipe both leave the two in step.
            tabIndicator?.setOnTabChangeListener { index -> onTabChange(index) }
            viewPager?.adapter = adapter
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    LogUtils.d("ScrollerWatchList", "Main onPageSelected position:$position")
                    super.onPageSelected(position)
                    tabIndicator?.setCurrentItem(position)
                }
            })
            // Registered here, not in initViews, so bus, watchlist and view-model listeners attach
            // exactly once, with the first pager setup.
            if (!listenersInitialized) {
                listenersInitialized = true
                initListener()
            }
        }
    }

    private fun onTabChange(index: Int) {
        viewPager?.currentItem = index
        if (index == 1) {
            LbTrackerManager.trackClick("10000", 30)
        }
    }

    private fun buildTabKeys(): List<String> {
        // watch_list is always added first and never removed, so the list always holds at least
        // one key and page 0 is the watchlist. For example, with stocklist off and news on, the
        // keys are watch_list and news_dynamic.
        val keys = mutableListOf("watch_list", "share_list")
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stocklist")) {
            keys.remove("share_list")
        }
        if (SharedPrefs.isNewsEnabled()) {
            keys.add("news_dynamic")
        }
        return keys
    }

    private fun selectHomeTab() {
        // Only moves when the helper returns a non-negative index; otherwise the current page
        // stays as it is.
        val homeIndex = TabIndexHelper.instance.findTabIndex(tabKeys, "home")
        if (homeIndex >= 0) {
            tabIndicator?.setCurrentItem(homeIndex)
            viewPager?.currentItem = homeIndex
        }
    }

    private fun refreshTabs() {
        // Compares with the keys already in use and rebuilds only on a change. On the first
        // resume, initViewPager has just filled tabKeys, so the lists match and this returns
        // early.
        if (!pagerInitialized) return
        val newKeys = buildTabKeys()
        if (newKeys == tabKeys) return
        val currentPage = viewPager?.currentItem ?: 0
        tabKeys.clear()
        tabKeys.addAll(newKeys)
        val adapter = createPagerAdapter()
        tabIndicator?.setPagerAdapter(adapter)
        viewPager?.adapter = adapter
        viewPager?.offscreenPageLimit = tabKeys.size
        // Keeps the old position where it still exists. For example, page 2 with the keys
        // shrinking from three to two gives coerceIn(0, 1), which is 1.
        val safeIndex = currentPage.coerceIn(0, (tabKeys.size - 1).coerceAtLeast(0))
        viewPager?.currentItem = safeIndex
        tabIndicator?.setCurrentItem(safeIndex)
    }

    private fun createPagerAdapter(): FragmentStatePagerAdapter {
        // With this behaviour only the visible page's fragment is resumed, and the other pages
        // stay started.
        return object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabKeys.size

            override fun getItem(position: Int): Fragment {
                // getOrNull turns an out-of-range position into null, so it falls to a blank
                // Fragment, just as a news service that is not a Fragment does.
                return when (tabKeys.getOrNull(position)) {
                    "news_dynamic" -> NewsExportApi.instance.getContainer().getService() as? Fragment ?: Fragment()
                    "watch_list" -> FollowNewFragment()
                    "share_list" -> FollowStockListFragment()
                    else -> Fragment()
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                // Titles are empty while the fragment has no context.
                return when (tabKeys.getOrNull(position)) {
                    "news_dynamic" -> this@FollowMainFragment.context?.getString(R.string.market_information) ?: ""
                    "watch_list" -> this@FollowMainFragment.context?.getString(R.string.follow_tab_custom_title) ?: ""
                    "share_list" -> this@FollowMainFragment.context?.getString(R.string.follow_tab_stock_list_title) ?: ""
                    else -> ""
                }
            }
        }
    }

    private fun onEventViewModelChanged(event: DeliveryEvent?) {
        if (event == null) return
        when (event.type) {
            DeliveryEventType.StockGroupShareSuccessConfirm -> {
                // A payload that is not a String returns here, before the clear call below runs.
                val msg = event.payload as? String ?: return
                StockGroupHelper.showShareSuccessConfirm(
                    activity as? FBaseActivity<*>, msg
                )
            }
            else -> {}
        }
        // Clears the events after any event with a usable payload, including types not handled
        // above.
        eventViewModel.events.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Order matters here: refreshTabs and selectHomeTab depend on tabKeys and on the adapter
        // that initViewPager sets up.
        initViewPager()
        refreshTabs()
        selectHomeTab()
        LbTrackerManager.pageStart("10000")
        titleView?.onPageResume()

    }

    override fun onPause() {
        super.onPause()
        LbTrackerManager.pageEnd("10000")

    }


    override fun onDestroyView() {
        super.onDestroyView()
        titleView?.release()
        // Lets the next onResume build a new adapter for the new view; listenersInitialized is not
        // reset, so listeners are not attached twice.
        pagerInitialized = false
    }



    /**
     * Resolved when the fragment is constructed; the unchecked cast throws if the located service
     * is not a WatchListManagerService.
     */
    private val watchListService: WatchListManagerService =
        ServiceLocator.instance.getContainer().getService() as WatchListManagerService

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupCreateEvent(event: StockGroupCreateEvent?) {
        // Page 0 is always the watch_list tab, because buildTabKeys puts it first.
        viewPager?.setCurrentItem(0)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockGroupShareEvent(event: StockGroupShareEvent?) {
        StockGroupHelper.shareStockGroup(
            activity as? FBaseActivity<*>,
            event?.group?.shareListId
        ) { success, data ->
            if (success) {
                // TextUtils.isEmpty treats null as empty, so a successful share with no data shows
                // no dialog.
                val tipMessage = data?.toString()
                if (!TextUtils.isEmpty(tipMessage)) {
                    StockGroupShareSuccessTipDialog(tipMessage).show(
                        childFragmentManager,
                        "StockGroupShareSuccessTipDialog"
                    )
                }
            }
        }
    }
}

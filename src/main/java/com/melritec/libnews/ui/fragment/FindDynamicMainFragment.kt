/*
 * Hosts the main tabbed news screen, which holds a ViewPager of DynamicPageAdapter pages with a
 * TabPageIndicator kept in step with it. onCreate starts the badge observer, the profile request
 * and topic preloads. onViewCreated adds the unread-notice listener, and each onResume builds the
 * pager once, then asks for unread counts and refreshes the profile. The first tab comes from a
 * saved slug or a default rule, and the current slug and index are written to FundNavigator so
 * later selections can read them. An EventBus event, registered in initViews and dropped in
 * onDestroy, jumps to the routed tab.
 */
package com.melritec.libnews.ui.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.hometab.HomeTabTitleView
import com.melritec.android.libui.notice.NoticeFrameView
import com.melritec.android.libui.tab.TabPageIndicator
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.api.TopicActivityAPI
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.android.mdcomment.export.viewmodel.SocialProfileViewModel
import com.melritec.common.base.LazyBaseFragment
import com.melritec.common.dataCenter.SocialNoticeCenter
import com.melritec.common.dataCenter.base.DataCenterListener
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.LBSocialNotice
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.FundNavigator
import com.melritec.common.uiLib.moduleview.ModuleViewFactory
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.track.StockTracker
import com.melritec.core.cache.NetworkCache
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.libnews.R
import eventbus.EventBusHelper
import prefs.SharedPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mainevent.TradeOpenChangedEvent
import java.util.Queue
import java.util.Random

@Route(path = "/news_single/news_tab")
class FindDynamicMainFragment : LazyBaseFragment<BasePresenter<*, *>>() {

    /**
     * Lazy with no locking: it is only touched from fragment lifecycle and UI callbacks.
     */
    private val profileViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(SocialProfileViewModel::class.java) }
    private val mService = CommentRouter.commentService().build().target() as CommentService

    private val titleView by lazy(LazyThreadSafetyMode.NONE) { rootView?.findViewById<HomeTabTitleView>(R.id.ll_news_title) }

    private val gradientView by lazy(LazyThreadSafetyMode.NONE) { rootView?.findViewById<View>(R.id.v_gradient) }

    private val indicator by lazy(LazyThreadSafetyMode.NONE) { rootView?.findViewById<TabPageIndicator>(R.id.indicator_news_view) }

    private val viewPager by lazy(LazyThreadSafetyMode.NONE) { rootView?.findViewById<ViewPager>(R.id.vp_news_main) }

    private val frameView by lazy(LazyThreadSafetyMode.NONE) { rootView?.findViewById<NoticeFrameView>(R.id.tip_frame) }

    /**
     * The same list object is handed to DynamicPageAdapter, so it must be filled before the
     * adapter is built and not replaced afterwards.
     */
    private val tabs = mutableListOf<DynamicTab>()

    private val noticeListener = object : DataCenterListener<LBSocialNotice> {
        // Only "watchlistUnreadCount" notices with non-null data reach updateTabState; it runs
        // later through ThreadUtils.post rather than inside the listener call.
        override fun onNotice(data: LBSocialNotice?, isMemoryData: Boolean) {
            data?.let {
                when (it.type) {
                    "watchlistUnreadCount" -> {
                        if (null != it.data) {
                            ThreadUtils.post {
                                updateTabState(it)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateTabState(notice: LBSocialNotice) {
        try {
            // For example, data {"CommunityMessage": 3} shows the follow-tab badge. A missing key,
            // or a non-Int value such as "3", falls back to 0 and hides it.
            val unReadCount = (notice.data as? HashMap<*, *>)?.get("CommunityMessage") as? Int ?: 0
            setTabBadge(DynamicTab.indexOfSlug(tabs, "slug_follow"), unReadCount > 0)
        } catch (e: Exception) {
            // malformed notice data leaves the badge unchanged
        }
    }

    private fun initObserver() {
        // Observes with the fragment as owner, so queues are delivered only while it is started.
        // The activity is passed as null when it is not an AppCompatActivity.
        profileViewModel.getBadgeQueue().observe(this, Observer<Queue<BadgeItem>> {
            mService.showBadgeQueue(activity as? AppCompatActivity, it, true)
        })
    }

    private fun initViewPager() {
        // onResume calls this on every resume; the flag keeps tabs, adapter and listeners from
        // being added twice.
        if (viewPagerInitialized) {
            return
        }
        viewPagerInitialized = true
        // The tab list is built from the profile view model's current tabs config value at the
        // moment of first resume.
        tabs.addAll(DynamicTab.buildTabs(profileViewModel.getTabsConfig().value as String?))
        // A limit equal to the tab count keeps every page alive once created.
        viewPager?.offscreenPageLimit = tabs.size
        val adapter = DynamicPageAdapter(tabs, childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        indicator?.setPagerAdapter(adapter)
        // Indicator taps go through selectTab, which moves the pager and stores the index in
        // FundNavigator.
        indicator?.setOnTabChangeListener {
            selectTab(it)
        }
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                indicator?.setCurrentItem(position)
                // Storing the slug here is what selectDefaultTab and selectRouteTab read later.
                FundNavigator.setCurrentTabSlug(DynamicTab.getTabSlugAt(tabs, position))
                StockTracker.trackTabSelected(DynamicTab.getChineseTabNameAt(tabs, position), null, null)
            }
        })
        // Runs after the adapter is attached, because setCurrentTab checks the position against
        // the indicator's tab count.
        selectInitialTab()
    }

    private fun selectInitialTab() {
        // When the stored flag is set, the slug left in FundNavigator wins over the default rule.
        // The flag is then cleared, so it applies once.
        val isTradeOpen = SharedPrefs.getBoolean("key_main_dynamic_tab_router_open")
        if (isTradeOpen) {
            selectRouteTab()
        } else {
            selectDefaultTab()
        }
        SharedPrefs.putBoolean("key_main_dynamic_tab_router_open", false)
    }

    private var viewPagerInitialized = false

    private fun selectTab(index: Int) {
        viewPager?.currentItem = index
        FundNavigator.setCurrentTabIndex(index)
    }

    private fun loadSocialProfile() {
        val schemeTabName = TenantConfigManager.getInstance()
            .getLocalizedValue("feed_customizable_tab_name")
        //有 tab 名稱時才會載入
        if (schemeTabName.isNotEmpty()) {
            profileViewModel.requestProfile(this)
        }
    }

    private fun preloadTopicActivities() {
        NetworkCache.getInstance().preloadNetworkData(
            TopicActivityAPI.getFeaturedActivities(
                true,
                true,
                25,
                null
            )
        )
        NetworkCache.getInstance().preloadNetworkData(TopicActivityAPI.getActivities(true, 25, null))
        (CommentRouter.commentService().build().target() as CommentService).clearCache()
    }

    private fun setCurrentTab(position: Int) {
        // Positions outside 0 until tabCount, such as a negative index for a slug not in the list,
        // are ignored and leave the current tab unchanged.
        if ((position >= 0) && (position < (indicator?.tabCount ?: 0))) {
            indicator?.setCurrentItem(position)
            viewPager?.currentItem = position
        }
    }

    private fun setTabBadge(position: Int, show: Boolean) {
        if ((position >= 0) && (position < (indicator?.tabCount ?: 0))) {
            indicator?.setBadgeVisible(position, show)
        }
    }

    /** 选项顺序并非一定按照默认顺序展示，如果是对应的Tab。切换到展示指定Tab，不是就指定展示推荐Tab*/
    private fun selectDefaultTab() {
        
        var tabSlug:String? = FundNavigator.getCurrentTabSlug()
        val validSlugList = listOf(
            "slug_follow",
            "slug_recommend",
            "slug_news",
            "slug_dolphin"
        )
        // A stored slug outside the four listed becomes "slug_recommend". With no stored slug,
        // nextBoolean false picks "slug_news" and true picks "slug_recommend".
        if (!tabSlug.isNullOrEmpty()) {
            if (!validSlugList.contains(tabSlug)) {
                tabSlug = "slug_recommend"
            }
        } else if (!Random().nextBoolean()) {
            tabSlug = "slug_news"
        } else {
            tabSlug = "slug_recommend"
        }
        
        setCurrentTab(DynamicTab.indexOfSlug(tabs,tabSlug))
    }

    private fun selectRouteTab() {
        setCurrentTab(DynamicTab.indexOfSlug(tabs,FundNavigator.getCurrentTabSlug()))
    }

    override fun applySkin() {
        super.applySkin()
        // Paints a left-to-right gradient from transparent to front_bg_color_1 on the gradient
        // view.
        gradientView?.background = DrawableUtils.createGradientDrawable(
            R.color.transparent,
            R.color.front_bg_color_1, null, GradientDrawable.Orientation.LEFT_RIGHT
        )
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // factory2 can be set only once per LayoutInflater, so a clone gets ModuleViewFactory and
        // the inflater passed in stays untouched.
        val tempInflater = inflater.cloneInContext(context)
        tempInflater.factory2 = ModuleViewFactory()
        return super.initContentView(tempInflater, container)
    }

    override fun initParams(args: Bundle?) {

    }

    override fun initViews() {
        // Registering here pairs with unregistering in onDestroy, which covers events such as
        // TradeOpenChangedEvent.
        EventBusHelper.register(this)
        applySkin()
        titleView?.bindLifecycle(viewLifecycleOwner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        loadSocialProfile()
        preloadTopicActivities()
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_news_main
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        SocialNoticeCenter.instance.removeListener(noticeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frameView?.release()
    }

    override fun onResume() {
        super.onResume()
        initViewPager()
        SocialNoticeCenter.instance.publishUnreadCounts()
        // initViewPager must run before other resume work so the pager exists when the unread
        // counts published just below arrive.
        profileViewModel.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMainActivityTabEvent(event: TradeOpenChangedEvent?) {
        // A null event is ignored. Otherwise the pager jumps to the slug currently stored in
        // FundNavigator.
        event ?: return
        selectRouteTab()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added once the view exists and removed only in onDestroy, so notices can still arrive
        // after onDestroyView; setTabBadge then checks the position against the indicator's tab
        // count.
        SocialNoticeCenter.instance.addListener(noticeListener)
    }

    companion object {
        const val TAG = "FindDynamicMainFragment"
    }
}

/*
 * Shows one quote-change page per market code in marketTabs, with a segmented tab bar above a
 * ViewPager, and keeps the two in step both ways. initViews first builds the title bar and tabs,
 * then sets the page adapter, and only then jumps to the page for defaultMarket. Tab labels are
 * built once from marketTabs, while the adapter reads the list live through getMarketList. Two
 * title bar buttons open the alert settings screen and a web page whose address comes from tenant
 * config, and each click is logged under the page id.
 */
package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.tabindicator.LBTabSegment
import com.melritec.android.libui.tabindicator.OnTabChangeListener
import com.melritec.common.base.FBaseTrackActivity
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.webview.LBJsApi
import com.melritec.market.R
import com.melritec.market.mvp.model.entity.QuoteChangeConst
import com.melritec.market.mvp.ui.fragment.MarketQuoteChangeFragment
import skin.support.content.res.SkinCompatResources

/**
 * 市场异动页，每个市场一个 tab
 */
@Route(path = "/market/quote/change")
class MarketQuoteChangeActivity : FBaseTrackActivity<BasePresenter<*, *>>() {

    /**
     * Market code to open first, read from the "defaultMarket" key that start also writes; an
     * empty or unknown code falls back to the first tab.
     */
    @JvmField
    @Autowired(name = "defaultMarket")
    var defaultMarket = ""

    /**
     * Ordered market codes that set both the tab order and the page order; replace it before
     * initViews, because the tab labels are built from it only once, in setupTabs.
     */
    private var marketTabs: List<String> = QuoteChangeConst.marketTabList

    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    private val titleBar by bindView<CustomTitleBar>(R.id.title_bar)
    private val segmentTab by bindView<LBTabSegment>(R.id.segment_tab)

    protected override fun getLayoutId(): Int {
        return R.layout.market_activity_quote_change
    }

    protected override fun initParams() {
    }

    fun getMarketList(): List<String> {
        return marketTabs
    }

    fun setMarketList(marketList: List<String>) {
        marketTabs = marketList
    }

    /**
     * The adapter must be in place before selectCurrentMarket, since setCurrentItem needs pages to
     * exist; the offscreen limit equals the market count, so with 3 markets all 3 fragments stay
     * alive while switching.
     */
    override fun initViews() {
        setupTitleBar()
        setupTabs()
        viewPager.adapter = PageAdapter(this)
        viewPager.offscreenPageLimit = marketTabs.size
        // Select currentItem
        selectCurrentMarket()
    }

    fun setupTitleBar() {
        // Only the start padding changes, to 6dp; the top, end and bottom padding are read back
        // and kept.
        titleBar.titleBarRightBtn.setPaddingRelative(dp(6).toInt(), titleBar.titleBarRightBtn.paddingTop,
                titleBar.titleBarRightBtn.paddingEnd, titleBar.titleBarRightBtn.paddingBottom)
        titleBar.titleBarRightBtn.setOnClickListener {
            MarketQuoteSettingActivity.start(this)
            LbTrackerManager.trackClick("20041", 5)
        }

        titleBar.titleBarSharePriceNotification.minimumWidth = dp(50).toInt()
        titleBar.titleBarSharePriceNotification.visibility = View.VISIBLE
        // The icon id goes through SkinCompatResources so the active skin's variant of the
        // drawable is used.
        titleBar.titleBarSharePriceNotification.setImageResource(SkinCompatResources.getTargetResId(this, R.mipmap.market_icon_know))
        titleBar.titleBarSharePriceNotification.setOnClickListener {
            // The page address is the tenant config value cached under "marketmonitor", opened in
            // a web view with LBJsApi as its JS bridge.
            AppRoutes.instance.openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("marketmonitor"), LBJsApi::class.java).start()
            LbTrackerManager.trackClick("20041", 4)
        }
    }


    /**
     * After a skin switch, the tab background is rebuilt so it picks up the new colour; the
     * nullable lookup makes this a no-op when the view is absent.
     */
    override fun applySkin() {
        super.applySkin()
        findViewById<LBTabSegment>(R.id.segment_tab)?.apply {
            applySegmentStyle(this)
        }
    }

    private fun applySegmentStyle (segment: LBTabSegment) {
        segment.background = DrawableUtils.createRoundDrawable(R.color.segmented_controls_color_2, dp(12))
    }

    /**
     * Index 0 is skipped because the pager already starts there; other indexes jump without
     * animation, and onPageSelected then moves the tab.
     */
    fun selectCurrentMarket() {
        // Select currentItem
        val currentIndex = getCurrentMarketIndex()
        if (currentIndex == 0) {
            return
        }
        viewPager.setCurrentItem(currentIndex, false)
    }

    /**
     * For example, with markets [a, b, c], "c" gives 2, while "x" or "" gives 0.
     */
    private fun getCurrentMarketIndex(): Int {
        if (defaultMarket.isEmpty()) {
            return 0
        }
        // find index for [defaultMarket]
        val index = marketTabs.indexOf(defaultMarket)
        if (index == -1) {
            return 0
        }
        return index
    }

    /**
     * With no markets, the tab bar is hidden and no listeners are added, so the pager shows zero
     * pages. Otherwise, a tab click sets the pager page and a page swipe sets the tab.
     */
    fun setupTabs() {
        if (marketTabs.isEmpty()) {
            segmentTab.visibility = View.GONE
            return
        }

        applySegmentStyle(segmentTab)
        val tabItems = QuoteChangeConst.getMarketShowNameArray(marketTabs)
        segmentTab.setTabItems(tabItems.toList(), getCurrentMarketIndex())
        segmentTab.setOnTabChangeListener(object : OnTabChangeListener {
            override fun onTabChanged(position: Int) {
                viewPager.currentItem = position
                // Logs the display name of the market at the picked position.
                LbTrackerManager.trackClickWithValue("20041", 1, QuoteChangeConst.getMarketShowName(getMarketList()[position]))
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                segmentTab.setCurrentItem(position)
            }
        })

    }

    override fun getPageId(): String {
        return "20041"
    }

    override fun getControlValue(): String? {
        return null
    }

    /**
     * Builds a new MarketQuoteChangeFragment for each position from that position's market code;
     * the count follows the live market list.
     */
    inner class PageAdapter(activity: FragmentActivity) : FragmentStatePagerAdapter(activity.supportFragmentManager) {

        override fun getCount(): Int {
            return getMarketList().size
        }

        override fun getItem(position: Int): Fragment {
            return MarketQuoteChangeFragment.newInstance(getMarketList()[position])
        }

    }

    companion object {

        /**
         * Writes the "defaultMarket" extra under the same name the activity field reads; passing
         * null stores a null extra.
         */
        fun start(context: Context, defaultMarket: String? = "") {
            val intent = Intent(context, MarketQuoteChangeActivity::class.java)
            intent.putExtra("defaultMarket", defaultMarket)
            context.startActivity(intent)
        }
    }


}

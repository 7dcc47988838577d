package com.melritec.common.router

import eventbus.EventBusHelper
import mainevent.TradeOpenChangedEvent
import org.greenrobot.eventbus.EventBus
import prefs.SharedPrefs

/**
 * Navigation into the main screen's feed tab: remembers which of the feed's sub-tabs (slugs such
 * as "slug_news") to show, and brings the main screen to the feed tab on it.
 */
object FundNavigator {
    @JvmField
    val instance: FundNavigator = this

    private const val FEED_TAB_ID = "feed"
    private var currentTabSlug: String? = null
    private var currentTabIndex = 0

    fun setCurrentTabSlug(slug: String?) {
        currentTabSlug = slug
    }

    fun getCurrentTabSlug(): String? = currentTabSlug

    fun setCurrentTabIndex(index: Int) {
        currentTabIndex = index
    }

    /** The feed tab opens on this sub-tab; the main screen is asked to show the feed tab. */
    fun selectTab(slug: String) {
        currentTabSlug = slug
        SharedPrefs.putBoolean("key_main_dynamic_tab_router_open", true)
        EventBusHelper.post(TradeOpenChangedEvent(FEED_TAB_ID))
    }

    /** Opens the main screen unless one is open: that one has shown the tab that selectTab asked for. */
    fun openMain() {
        if (!EventBus.getDefault().hasSubscriberForEvent(TradeOpenChangedEvent::class.java)) {
            AppRoutes.instance.openMain().navigate()
        }
    }

    fun openNews() {
        selectTab("slug_news")
        openMain()
    }

    fun openLiveList() {
        selectTab("slug_live")
        openMain()
    }

    /** The feed's course (college) sub-tab. */
    fun openCourse() {
        selectTab("slug_college")
        openMain()
    }
}

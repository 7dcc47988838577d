/*
 * Configures the base tab for the new-listings list: Post content from ipo_news under route
 * dynamic_news_ipo, with PageTracker names set on resume and cleared on pause.
 */
package com.melritec.libnews.ui.fragment

import com.melritec.common.utils.track.PageTracker

class NewsSubIpoFragment : NewsSubBaseFragment() {
    override fun getChannelName(): String = "ipo_news"
    override fun getContentType(): String = "Post"
    override fun getRouteName() = "dynamic_news_ipo"

    override fun getSensorPageName(): String = "lb_news_ipo_list"

    override fun onResume() {
        super.onResume()
        PageTracker.setPageCategory("动态资讯")
        PageTracker.setPageName("新股")
    }

    override fun onPause() {
        super.onPause()
        PageTracker.clear()
    }
}

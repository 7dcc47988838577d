/*
 * Configures the base tab for the in-depth list: Post content from stock_opinion under route
 * dynamic_news_deep. PageTracker category and page name are set on each resume and cleared on
 * pause.
 */
package com.melritec.libnews.ui.fragment

import com.melritec.common.utils.track.PageTracker

class NewsSubDeepFragment : NewsSubBaseFragment() {
    override fun getContentType(): String = "Post"
    override fun getChannelName(): String = "stock_opinion"
    override fun getRouteName() = "dynamic_news_deep"

    override fun getSensorPageName(): String = "lb_news_deep_list"

    override fun onResume() {
        super.onResume()
        PageTracker.setPageCategory("动态资讯")
        PageTracker.setPageName("深度")
    }

    override fun onPause() {
        super.onPause()
        PageTracker.clear()
    }
}

/*
 * Configures the base tab for Post content from SG_dolphin under route dynamic_news_research; it
 * is open for subclassing and sets no PageTracker names.
 */
package com.melritec.libnews.ui.fragment

open class NewsSubResearchFragment : NewsSubBaseFragment() {
    override fun getContentType(): String {
        return "Post"
    }

    override fun getChannelName(): String {
        return "SG_dolphin"
    }

    override fun getRouteName() = "dynamic_news_research"

    override fun getSensorPageName(): String = "lb_news_research_list"

}

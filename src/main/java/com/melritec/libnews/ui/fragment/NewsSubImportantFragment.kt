/*
 * Configures the base tab for headline news from important_news under route
 * dynamic_news_important, and sets PageTracker names while resumed, clearing them on pause.
 */
package com.melritec.libnews.ui.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.utils.track.PageTracker

class NewsSubImportantFragment : NewsSubBaseFragment() {
    override fun getChannelName(): String = "important_news"
    override fun getContentType(): String = "Post"
    override fun getRouteName() = "dynamic_news_important"

    override fun getSensorPageName(): String = "lb_news_yaowen_list"

    override fun initViews() {
        super.initViews()
        // The observer follows this fragment's view lifecycle.
        val owner: LifecycleOwner = viewLifecycleOwner
        // Articles posted on news_7x24_feature_add are handed to the child list through
        // forwardArticle. That call ignores them until the first onResume has loaded a
        // CommentFragment child.
        LiveEventBus.get("news_7x24_feature_add", Article::class.java).observe(owner, Observer<Article> { article ->
            forwardArticle(article)
        })
    }

    override fun onResume() {
        super.onResume()
        PageTracker.setPageCategory("动态要闻")
        PageTracker.setPageName("头条")
    }

    override fun onPause() {
        super.onPause()
        PageTracker.clear()
    }
}

package com.melritec.android.mdcomment.export.util

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.tracker.LbTrackerManager

/** Analytics of articles in lists: a tap, and an exposure (the row stayed in view). */
object ArticleTrackHelper {
    @JvmStatic
    fun trackArticleClick(article: Article, pageName: String?) {
        LbTrackerManager.track("article_click", pageName.orEmpty(), article.id.orEmpty())
    }

    @JvmStatic
    fun trackArticleExposure(article: Article, pageName: String?, position: Int?) {
        LbTrackerManager.track("article_exposure", pageName.orEmpty(), "${article.id.orEmpty()}:${position ?: ""}")
    }
}

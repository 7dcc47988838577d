package com.melritec.android.mdcomment.export.util

import com.melritec.android.mdcomment.export.entity.Article

/** Analytics of articles in a page's lists, with the tab and the row's index. */
object ArticleTrackUtils {
    @JvmStatic
    fun trackClick(article: Article, pageName: String?, tabName: String?, index: Int, extra: String?) =
        ArticleTrackHelper.trackArticleClick(article, listOfNotNull(pageName, tabName?.ifEmpty { null }).joinToString("/"))

    @JvmStatic
    fun trackExposure(article: Article, pageName: String?, tabName: String?, index: Int, extra: String?) =
        ArticleTrackHelper.trackArticleExposure(article, listOfNotNull(pageName, tabName?.ifEmpty { null }).joinToString("/"), index)
}

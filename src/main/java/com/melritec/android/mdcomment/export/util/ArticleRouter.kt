package com.melritec.android.mdcomment.export.util

import appcontext.AppContextHolder
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.router.AppRoutes
import com.melritec.common.webview.WebPreloader

/** Opens an article's page from a list, telling the click's page and tab. */
object ArticleRouter {
    @JvmStatic
    @JvmOverloads
    fun openArticle(article: Article, pageName: String?, tabName: String? = null, counterId: String? = null) {
        ArticleTrackHelper.trackArticleClick(article, pageName)
        AppRoutes.instance.openNewsDetail(article.id, article.content_via, article.source_url).navigate(AppContextHolder.getContext())
    }

    /** An article row came into view: the web view its page uses is made ahead, so the page opens at once. */
    @JvmStatic
    @JvmOverloads
    fun preloadArticle(article: Article, pageName: String?, tabName: String? = null, counterId: String? = null) {
        WebPreloader.getInstance().preload()
    }
}

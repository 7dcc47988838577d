package com.melritec.android.mdnews.export.service

import com.airbnb.epoxy.ModelCollector
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.NewsService
import com.melritec.core.uitls.JsonUtils
import com.melritec.libcomment.ui.view.TopicRecommendArticleModel

/**
 * The news module's service (/news_single/service) as the search and community pages call it:
 * read marks of news and posts besides NewsService's own members.
 */
interface MdNewsService : NewsService {
    /** Whether the news item was read (its rows show read ones dimmed). */
    fun isNewsRead(id: String?): Boolean

    fun markTopicRead(id: String?, userId: String?)

    /** Whether the member read the post. */
    fun isTopicRead(id: String?, userId: String?): Boolean

    fun getCurrentUserId(): String?

    /**
     * Adds a list of articles (a JSON array, e.g. a post's recommended reading) to [models]: one row
     * each under [key], a tap opening the article; [source] names the page that lists them.
     */
    fun addArticleSection(models: ModelCollector, key: String, articlesJson: String?, source: String?) {
        JsonUtils.parseList(articlesJson, Article::class.java).orEmpty().forEach { article ->
            models.add(TopicRecommendArticleModel().setKey("${key}_${article.id}").setArticle(article)
                .setOnClick { AppRoutes.instance.openTopicDetail(it.id, source).go() })
        }
    }
}

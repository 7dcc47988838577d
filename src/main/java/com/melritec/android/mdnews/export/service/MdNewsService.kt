package com.melritec.android.mdnews.export.service

import com.melritec.common.router.service.NewsService

/**
 * The news module's service (/news_single/service) as the search and community pages call it:
 * read marks of news and posts besides NewsService's own members.
 */
interface MdNewsService : NewsService {
    fun isNewsRead(id: String?): Boolean

    /** Whether the news item was read (its rows show read ones dimmed). */
    fun getNewsStat(id: String?): Boolean

    fun markTopicRead(id: String?, userId: String?)

    /** Whether the member read the post. */
    fun getTopicState(id: String?, userId: String?): Boolean

    fun getCurrentUserId(): String?
}

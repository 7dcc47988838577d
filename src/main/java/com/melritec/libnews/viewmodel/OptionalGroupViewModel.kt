package com.melritec.libnews.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ArticleApi
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.ArticleList
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator

/**
 * The news of a watchlist group (the news drawer's page): the news and posts about the group's
 * stocks, page by page (tail mark). errorVisible shows when the first page failed; noMoreData when
 * the last page came; loadFinished after each load.
 */
class OptionalGroupViewModel : ViewModel() {
    private val articles = MutableLiveData<List<Article>>()
    private val lives = MutableLiveData<List<LiveEntity>>(emptyList())
    private val error = MutableLiveData(false)
    private val noMore = MutableLiveData(false)
    private val finished = MutableLiveData(false)
    private var counterIds: List<String>? = null
    private var tailMark: String? = null
    private var loadGeneration = 0

    fun articleList(): LiveData<List<Article>> = articles

    fun liveList(): LiveData<List<LiveEntity>> = lives

    fun errorVisible(): LiveData<Boolean> = error

    fun noMoreData(): LiveData<Boolean> = noMore

    fun loadFinished(): LiveData<Boolean> = finished

    /** The stocks of the group last loaded; null before the first load. */
    fun counterIds(): List<String>? = counterIds

    /** Loads the group's first page (refresh) or the page after the last one. */
    fun loadNews(groupId: String?, isRefresh: Boolean) {
        val manager = ServiceLocator.watchListManagerRoute().provider().get() as WatchListManagerService
        val group = groupId?.let { manager.getGroupById(it) }
        val ids = group?.counter_ids ?: manager.getStockListByGroup(group).map { it.counter_id }
        counterIds = ids
        if (isRefresh) tailMark = null
        val generation = if (isRefresh) ++loadGeneration else loadGeneration
        finished.value = false
        ArticleApi.fetchArticles(null, null, ids.toTypedArray(), tailMark).enqueue(object : RequestCallback<ArticleList> {
            override fun onReqSuccess(result: ArticleList?) {
                if (generation != loadGeneration) return
                val page = result?.list.orEmpty()
                tailMark = result?.tail_mark
                error.value = false
                noMore.value = page.isEmpty() || tailMark.isNullOrEmpty()
                articles.value = if (isRefresh) page else articles.value.orEmpty() + page
                finished.value = true
            }

            override fun onReqFailed(code: Int, message: String?) {
                if (generation != loadGeneration) return
                error.value = isRefresh
                if (isRefresh) articles.value = emptyList()
                finished.value = true
            }
        })
    }

    /** Pushed news the member asked to see go first, unless the list holds them already. */
    fun insertArticles(pushed: List<Article>) {
        val shown = articles.value.orEmpty()
        articles.value = pushed.filter { p -> shown.none { it.id == p.id } } + shown
    }
}

package com.melritec.libnews.utils.newsdetail

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ArticleApi
import api.NewsRepository
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.common.utils.CommonUtils
import com.melritec.core.uitls.JsonUtils

/**
 * The news article page's data (/news/detail): the article and what the page shows around it,
 * loaded from GET /v1/news/detail; a like goes through the community's like call and its answer
 * (liked, count) is shown and posted as the "article_like" event for the lists that show the item.
 */
class NewsDetailViewModel : ViewModel() {
    val article = MutableLiveData<Article>()
    val articleJson = MutableLiveData<String>()
    val comments = MutableLiveData<List<Comment>>()
    /** Counter ids of the securities the article names. */
    val related = MutableLiveData<List<String>>()
    val tags = MutableLiveData<List<String>>()
    val recommends = MutableLiveData<List<Article>>()
    val praised = MutableLiveData<Boolean>()
    val likeCount = MutableLiveData<Int>()
    /** Bookmarked, and the bookmark count. */
    val favorite = MutableLiveData<Pair<Boolean, Int>>()
    /** Whether the reader follows the author. */
    val followState = MutableLiveData<Boolean>()
    val newsReady = MutableLiveData<Boolean>()
    val deleted = MutableLiveData<Boolean>()
    val loadFailed = MutableLiveData<Boolean>()
    val notFound = MutableLiveData<Boolean>()
    val originalLang = MutableLiveData<String>()

    fun loadNews(id: String?, owner: LifecycleOwner?) {
        if (id.isNullOrEmpty()) return
        NewsRepository.fetchNewsDetail(id).bindLifecycle(owner).request(object : RequestCallback<Article> {
            override fun onReqSuccess(result: Article?) {
                if (result == null) {
                    notFound.value = true
                    return
                }
                articleJson.value = JsonUtils.toJson(result)
                originalLang.value = result.original_lang
                followState.value = result.author?.scopes?.following == true
                comments.value = result.comments ?: emptyList()
                related.value = result.counter_ids ?: emptyList()
                updateArticle(result)
                newsReady.value = true
            }

            override fun onReqError(code: Int, message: String?, data: String?) {
                when (code) {
                    404 -> notFound.value = true
                    410 -> deleted.value = true
                    else -> loadFailed.value = true
                }
            }
        })
    }

    /** Likes the article, or takes the like back when it is liked. */
    fun toggleLike(id: String?) {
        if (id.isNullOrEmpty()) return
        ArticleApi.like(id, null).request(object : RequestCallback<LikeToggleResultWrapper> {
            override fun onReqSuccess(result: LikeToggleResultWrapper?) {
                result ?: return
                praised.value = result.isLiked()
                likeCount.value = result.likeCount()
                article.value?.let {
                    it.likes_count = result.likeCount()
                    it.scopes = (it.scopes ?: Article.Scopes()).apply { liked = result.isLiked() }
                }
                CommonUtils.postEvent("article_like", result)
            }
        })
    }

    fun updateArticle(newArticle: Article) {
        praised.value = newArticle.scopes?.liked == true
        likeCount.value = newArticle.likes_count
        favorite.value = Pair(newArticle.scopes?.bookmarked == true, newArticle.bookmarkes_count)
        article.value = newArticle
    }

    fun updateFollowState(memberId: String?, following: Boolean) {
        val author = article.value?.author ?: return
        if (memberId != null && memberId == author.member_id) followState.value = following
    }

    fun isContentReady(): Boolean = newsReady.value == true

    public override fun onCleared() {
        super.onCleared()
    }
}

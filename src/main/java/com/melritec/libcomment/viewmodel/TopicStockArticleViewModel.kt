package com.melritec.libcomment.viewmodel

import api.ArticleApi
import bookmark.BookmarkEvent
import callback.RequestCallback
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.ArticleList
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicPinnedWrapper
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.Scopes
import com.melritec.common.utils.ModelConverter
import com.melritec.libcomment.entity.StockKeySpeakerUsersWrapper

/**
 * A stock's community tab (slug "stock_topic" posts, "stock_opinion" insights): the posts that
 * mention the stock, of the kind the filter picked (articleType 0 all, 1 short posts, 2 long
 * posts), the pinned ones in a block before the first. topicCount is how many posts it lists.
 */
data class TopicStockArticleState(
    val slug: String = "",
    val counterId: String? = null,
    val listMode: Int = 0,
    val articleType: Int = 0,
    val dataRequest: Async<ArticleList> = Uninitialized,
    val list: List<Article> = emptyList(),
    val topped: List<TopicActivityFeatured> = emptyList(),
    val featured: List<TopicActivityFeatured> = emptyList(),
    val pinned: TopicPinnedWrapper = TopicPinnedWrapper(),
    val speakerUsers: StockKeySpeakerUsersWrapper = StockKeySpeakerUsersWrapper(),
    val needToTop: Boolean = false,
) : MavericksState {
    val topicCount: Int get() = list.size
    val totalCount: Int get() = list.size + pinned.articles.orEmpty().size

    /** The stock's requests (guessing, star count) ask by the tab's counter. */
    fun requestParams(): String? = counterId
}

/** The state the tab's fetches (Fetch*Lambda) read their parameters from. */
internal typealias ViewModelState = TopicStockArticleState

class TopicStockArticleViewModel(initialState: TopicStockArticleState) : MavericksViewModel<TopicStockArticleState>(initialState) {

    fun start(slug: String, counterId: String?, listMode: Int) {
        setState { copy(slug = slug, counterId = counterId, listMode = listMode) }
        loadData()
    }

    fun setArticleType(articleType: Int) = setState { copy(articleType = articleType) }

    /** Loads the list again; a quiet load keeps the list shown until the answer, a plain one shows loading first. */
    @JvmOverloads
    fun loadData(quiet: Boolean = false) = withState { state ->
        if (!quiet) setState { copy(dataRequest = Loading()) }
        val counters = state.counterId?.let { arrayOf(it) }
        ArticleApi.fetchArticles(KINDS.getOrNull(state.articleType), state.slug, counters, null)
            .enqueue(object : RequestCallback<ArticleList> {
                override fun onReqSuccess(result: ArticleList?) {
                    val all = result?.list.orEmpty()
                    setState {
                        copy(dataRequest = Success(result ?: ArticleList()), list = all.filter { !it.pin },
                            pinned = pinned.copy(position = 0, articles = all.filter { it.pin }))
                    }
                }

                override fun onReqFailed(code: Int, message: String?) {
                    setState { copy(dataRequest = Fail(IllegalStateException(message ?: "error $code"))) }
                }
            })
    }

    fun setPinnedExpand(expand: Boolean) = setState { copy(pinned = pinned.copy(isExpand = expand)) }

    fun resetNeedToTop() = setState { copy(needToTop = false) }

    /** The animation of a post just added has played: the list goes back to its top. */
    fun onAnimCompleted() = setState { copy(needToTop = true) }

    /** A post just published or opened goes first, unless the list already holds it. */
    fun insertArticle(article: Article) = setState {
        if (list.any { it.id == article.id }) this else copy(list = listOf(article) + list, needToTop = true)
    }

    fun updateArticle(article: Article) = edit({ it.id == article.id }) { ModelConverter.copy(article, Article::class.java) }

    fun deleteArticle(id: String) = setState {
        copy(list = list.filter { it.id != id }, pinned = pinned.copy(articles = pinned.articles?.filter { it.id != id }))
    }

    fun updateLike(id: String, liked: Boolean, count: Int) = edit({ it.id == id }) {
        it.likes_count = count
        (it.scopes ?: Article.Scopes().also { s -> it.scopes = s }).liked = liked
        it
    }

    fun updateCommentCount(id: String?, count: Int) = edit({ it.id == id }) {
        it.comments_count = count
        it
    }

    fun deleteComment(commentId: String) = edit({ a -> a.comments?.any { it.id == commentId } == true }) { a ->
        a.comments = a.comments?.filter { it.id != commentId }
        a.comments_count = maxOf(0, a.comments_count - 1)
        a
    }

    fun updateVote(wrapper: TopicVoteDisRunWrapper) {
        wrapper.article?.let { updateArticle(it) }
    }

    fun updateFollow(memberId: String?, following: Boolean) = edit({ memberId != null && it.author?.member_id == memberId }) {
        (it.author.scopes ?: Scopes().also { s -> it.author.scopes = s }).followed = following
        it
    }

    fun updateBookmark(event: BookmarkEvent) = edit({ event.matches("article", it.id) || it.id == event.targetId }) {
        (it.scopes ?: Article.Scopes().also { s -> it.scopes = s }).bookmarked = event.bookmarked
        it
    }

    fun updateBadge(memberId: String?, badges: List<BadgeItem>?) = edit({ memberId != null && it.author?.member_id == memberId }) {
        it.author.wear_badges = badges
        it
    }

    /**
     * Hands the page a changed copy of each matching post (pinned ones too), so that the rows
     * showing them are built again.
     */
    private fun edit(match: (Article) -> Boolean, change: (Article) -> Article) = setState {
        val apply = { a: Article -> if (match(a)) change(ModelConverter.copy(a, Article::class.java)) else a }
        copy(list = list.map(apply), pinned = pinned.copy(articles = pinned.articles?.map(apply)))
    }

    private companion object {
        /** The kind the server filters by for each filter entry (stock_topic_filter). */
        val KINDS = arrayOf(null, Article.KIND_TWEET, Article.KIND_TOPIC)
    }
}

package com.melritec.libcomment.viewmodel

import callback.RequestCallback
import com.melritec.android.mdcomment.export.api.TopicActivityAPI
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.mvvm.BaseListState
import com.melritec.common.mvvm.BaseListViewModel
import com.melritec.core.uitls.JsonUtils
import com.melritec.libcomment.util.filterValid

/** The community feed: its posts, paged by tail mark, and the featured boxes (containers) placed among them. */
data class CircleListState(
    val list: List<Article> = emptyList(),
    val featured: List<TopicActivityFeatured> = emptyList(),
    val tailMark: String? = null,
    override val hasMore: Boolean = false,
    override val isRefresh: Boolean = true,
    override val loadedCount: Int = 0
) : BaseListState

class CircleListViewModel(initialState: CircleListState) : BaseListViewModel<CircleListState>(initialState) {

    /**
     * Loads the first page of the feed (refresh, with its boxes) or the page after the last one:
     * the featured feed, or with following the latest activities.
     */
    @JvmOverloads
    fun loadFeed(refresh: Boolean = true, following: Boolean = false) = withState { state ->
        val tail = if (refresh) null else state.tailMark
        (if (following) TopicActivityAPI.getActivities(refresh, PAGE_SIZE, tail)
        else TopicActivityAPI.getFeaturedActivities(refresh, refresh, PAGE_SIZE, tail))
            .enqueue(object : RequestCallback<TopicActivityFeaturedWrapper> {
                override fun onReqSuccess(result: TopicActivityFeaturedWrapper?) {
                    val posts = result?.list.orEmpty()
                    setState {
                        copy(list = if (refresh) posts else list + posts,
                            featured = if (refresh) filterValid(result?.featured) else featured,
                            tailMark = result?.tail_mark, hasMore = posts.isNotEmpty() && !result?.tail_mark.isNullOrEmpty(),
                            isRefresh = refresh, loadedCount = loadedCount + 1)
                    }
                }

                override fun onReqFailed(code: Int, message: String?) {
                    setState { copy(isRefresh = refresh, loadedCount = loadedCount + 1) }
                }
            })
    }

    /** A post just published goes first, unless the feed already holds it. */
    fun insertArticle(article: Article) = setState {
        if (list.any { it.id == article.id }) this else copy(list = listOf(article) + list)
    }

    fun updateArticle(article: Article) = setState { copy(list = list.map { if (it.id == article.id) article else it }) }

    fun removeArticle(id: String) = setState { copy(list = list.filter { it.id != id }) }

    fun updateLike(id: String?, liked: Boolean, count: Int) = editArticles({ it.id == id }) {
        it.likes_count = count
        (it.scopes ?: Article.Scopes().also { s -> it.scopes = s }).liked = liked
    }

    fun updateCommentCount(id: String, count: Int) = editArticles({ it.id == id }) { it.comments_count = count }

    fun removeComment(commentId: String) = editArticles({ a -> a.comments?.any { it.id == commentId } == true }) { a ->
        a.comments = a.comments?.filter { it.id != commentId }
        a.comments_count = maxOf(0, a.comments_count - 1)
    }

    fun updateUserFollow(memberId: String?, following: Boolean) =
        editArticles({ it.author?.member_id == memberId }) { it.author.following = following }

    fun updateBadges(memberId: String?, badges: List<BadgeItem>?) =
        editArticles({ it.author?.member_id == memberId }) { it.author.wear_badges = badges }

    /**
     * A container's follow went through (it carries the state from before the toggle): its rows
     * show the flipped state.
     */
    fun applyContainerFollow(container: Container) = setState {
        copy(featured = featured.map { entry ->
            entry.copy(targets = entry.targets?.map { target ->
                val shown = target.container
                if (shown == null || shown.id != container.id) target
                else target.copy(container = JsonUtils.fromJson(JsonUtils.toJson(shown), Container::class.java)
                    .also { it.is_star = container.is_star != true })
            })
        })
    }

    /** Changes the matching posts and hands the page a new list, so that their rows are built again. */
    private fun editArticles(match: (Article) -> Boolean, edit: (Article) -> Unit) = setState {
        copy(list = list.map { if (match(it)) it.also(edit) else it })
    }

    companion object {
        const val PAGE_SIZE = 25
    }
}

package com.melritec.libcomment.viewmodel

import api.ArticleApi
import bookmark.BookmarkEvent
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.CollectionSelectedWrapper
import com.melritec.android.mdcomment.export.entity.TopicVoteDisRunWrapper
import com.melritec.common.global.entity.Scopes
import com.melritec.common.mvvm.BaseListState
import com.melritec.common.mvvm.BaseListViewModel
import com.melritec.libcomment.entity.TopicActivityFeaturedItem
import com.melritec.libcomment.entity.TopicActivityFeaturedItemList
import com.melritec.libcomment.entity.TopicFeaturedCount

/**
 * The profile's activities tab: a member's posts, filtered by kind ("0" all, "1" featured) and
 * action, paged by tail mark. needToTop asks the page to scroll up (a post was just added);
 * topicAnim stays set until the page has played the new post's animation.
 */
data class ProfileActivityState(
    val memberId: String = "",
    val kind: String = "0",
    val action: String = "",
    val list: List<TopicActivityFeaturedItem> = emptyList(),
    val tailMark: String? = null,
    val featureTotalCount: Int = 0,
    val needToTop: Boolean = false,
    val topicAnim: Boolean = false,
    override val hasMore: Boolean = false,
    override val isRefresh: Boolean = true,
    override val loadedCount: Int = 0
) : BaseListState

class ProfileActivityViewModel(initialState: ProfileActivityState) : BaseListViewModel<ProfileActivityState>(initialState) {

    fun setMemberId(memberId: String) = setState { copy(memberId = memberId) }

    fun updateFilter(action: String, kind: String) = setState { copy(action = action, kind = kind) }

    /** Loads the first page (refresh) or the page after the last one; onLoaded runs when it ended. */
    @JvmOverloads
    fun loadActivities(refresh: Boolean = true, onLoaded: (() -> Unit)? = null) = withState { state ->
        ArticleApi.fetchMemberActivities(state.memberId, state.kind, state.action, if (refresh) null else state.tailMark)
            .enqueue(object : RequestCallback<TopicActivityFeaturedItemList> {
                override fun onReqSuccess(result: TopicActivityFeaturedItemList?) {
                    val items = result?.list.orEmpty()
                    setState {
                        copy(list = if (refresh) items else list + items, tailMark = result?.tail_mark,
                            hasMore = items.isNotEmpty() && !result?.tail_mark.isNullOrEmpty(),
                            isRefresh = refresh, loadedCount = loadedCount + 1)
                    }
                    onLoaded?.invoke()
                }

                override fun onReqFailed(code: Int, message: String?) {
                    setState { copy(isRefresh = refresh, loadedCount = loadedCount + 1) }
                    onLoaded?.invoke()
                }
            })
    }

    /** Loads again from the first page (refresh) and then runs onLoaded. */
    fun reloadActivities(refresh: Boolean, onLoaded: () -> Unit) = loadActivities(refresh, onLoaded)

    fun fetchFeatureTotalCount(memberId: String) {
        ArticleApi.fetchFeatureTotalCount(memberId).enqueue(object : RequestCallback<TopicFeaturedCount> {
            override fun onReqSuccess(result: TopicFeaturedCount?) {
                setState { copy(featureTotalCount = result?.count ?: 0) }
            }
        })
    }

    fun resetNeedToTop() = setState { copy(needToTop = false) }

    fun consumeTopicAnim() = setState { copy(topicAnim = false) }

    /** A post just published goes first, unless the list already holds it. */
    fun addTopic(article: Article) = setState {
        if (list.any { it.article?.id == article.id }) this
        else copy(list = listOf(TopicActivityFeaturedItem(article)) + list, needToTop = true, topicAnim = true)
    }

    fun updateTopic(article: Article) = setState {
        copy(list = list.map { if (it.article?.id == article.id) TopicActivityFeaturedItem(article) else it })
    }

    fun removeTopic(id: String) = setState { copy(list = list.filter { it.article?.id != id }) }

    fun updateArticleLike(id: String, liked: Boolean, count: Int) = editArticles({ it.id == id }) {
        it.likes_count = count
        (it.scopes ?: Article.Scopes().also { s -> it.scopes = s }).liked = liked
    }

    fun updateCommentCount(id: String, count: Int) = editArticles({ it.id == id }) { it.comments_count = count }

    fun removeComment(commentId: String) = editArticles({ a -> a.comments?.any { it.id == commentId } == true }) { a ->
        a.comments = a.comments?.filter { it.id != commentId }
        a.comments_count = maxOf(0, a.comments_count - 1)
    }

    /** The posts' comments keep no like count here: a liked comment changes nothing the tab shows. */
    fun updateCommentLike(id: String, liked: Boolean, count: Int) = Unit

    fun updateCollection(wrapper: CollectionSelectedWrapper) =
        editArticles({ it.id == wrapper.target_id }) { it.collections = wrapper.collections }

    fun updateVote(wrapper: TopicVoteDisRunWrapper) {
        wrapper.article?.let { updateTopic(it) }
    }

    fun updateUserFollow(memberId: String?, following: Boolean) = editArticles({ it.author?.id == memberId }) {
        (it.author.scopes ?: Scopes().also { s -> it.author.scopes = s }).followed = following
    }

    fun updateBookmark(event: BookmarkEvent) = editArticles({ event.matches("article", it.id) || it.id == event.targetId }) {
        (it.scopes ?: Article.Scopes().also { s -> it.scopes = s }).bookmarked = event.bookmarked
    }

    /** Changes the matching posts and hands the page a new list, so that their rows are built again. */
    private fun editArticles(match: (Article) -> Boolean, edit: (Article) -> Unit) = withState { state ->
        val edited = state.list.map { item ->
            val article = item.article
            if (article != null && match(article)) {
                edit(article)
                TopicActivityFeaturedItem(article)
            } else item
        }
        setState { copy(list = edited) }
    }
}

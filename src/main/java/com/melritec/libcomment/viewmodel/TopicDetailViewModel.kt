package com.melritec.libcomment.viewmodel

import api.ArticleApi
import api.NewsRepository
import callback.RequestCallback
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.withState
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.User
import com.melritec.common.utils.ModelConverter

/**
 * The topic detail page (/community/topic_detail): the article, once its detail has loaded
 * (isDeleted when the server no longer has it), and its comments, which come with the detail (one
 * page: hasMoreComments false once it has loaded). Recommendations, ads and likers have no call in
 * the tree and stay empty.
 */
data class TopicDetailState(
    val article: Article? = null,
    val isDetailLoaded: Boolean = false,
    val isDeleted: Boolean = false,
    val recommendArticles: List<Article> = emptyList(),
    val adPopups: List<SocialAdPopup>? = null,
    val likeUsers: List<User>? = null,
    val comments: List<Comment> = emptyList(),
    val commentType: Int? = null,
    val commentPage: Int = 0,
    val commentCount: Int = 0,
    val hasMoreComments: Boolean? = null,
) : MavericksState

class TopicDetailViewModel(initialState: TopicDetailState) : MavericksViewModel<TopicDetailState>(initialState) {

    /** Loads the article's detail (the news detail call serves community posts too) with its comments. */
    fun load(id: String?) {
        NewsRepository.fetchNewsDetail(id).request(object : RequestCallback<Article> {
            override fun onReqSuccess(result: Article?) {
                setState {
                    val comments = result?.comments ?: this.comments
                    copy(article = result ?: article, isDetailLoaded = true, isDeleted = result == null, comments = comments,
                        commentCount = maxOf(result?.comments_count ?: 0, comments.size), commentPage = 1, hasMoreComments = false)
                }
            }

            override fun onReqFailed(code: Int, message: String?) {
                setState { copy(isDetailLoaded = true, isDeleted = code == 404) }
            }
        })
    }

    /** The article as edited (or made private) elsewhere. */
    fun updateArticle(article: Article) = setState { copy(article = article) }

    /** A like toggled on the article: its new state and, when known, its count. */
    fun updateLike(liked: Boolean, count: Int?) = setState {
        val changed = article?.let { ModelConverter.copy(it, Article::class.java) } ?: return@setState this
        (changed.scopes ?: Article.Scopes().also { changed.scopes = it }).liked = liked
        if (count != null) changed.likes_count = count
        copy(article = changed)
    }

    /** A post's body shows once it is known not to be deleted. */
    fun canShowTopicPost(): Boolean = withState(this) { !it.isDeleted }

    /** An ad tapped: ads are an ad service, not rebuilt here, so nothing is reported. */
    fun onSocialAdClicked(id: String?) = Unit

    /** The next page of comments, when the server has more: the detail is loaded again. */
    fun loadNextPage() = withState(this) { if (it.hasMoreComments == true) load(it.article?.id) }

    fun loadMoreComments() = loadNextPage()

    /** "More replies" under a comment shows five more. */
    fun loadReplies(parentId: String) = setState {
        val index = comments.indexOfFirst { it.id == parentId }
        copy(comments = comments.mapIndexed { i, c -> if (i != index) c else c.copied().also { it.showChildCommentCount += 5 } })
    }

    /** The author pins a comment: it goes to the top of the list (the tree has no pin call). */
    fun pinComment(comment: Comment, targetId: String?, targetType: String?) = setState {
        copy(comments = listOf(comment) + comments.filter { it !== comment })
    }

    /** A manager hides a comment: it is folded (the tree has no hide call). */
    fun hideComment(comment: Comment, targetId: String?, targetType: String?) = setState {
        copy(comments = comments.map { c -> if (c !== comment) c else c.copied().also { it.folded = true } })
    }

    /** A new comment object for the state, with the transient reply count that the JSON copy leaves out. */
    private fun Comment.copied(): Comment =
        (ModelConverter.copy(this, Comment::class.java) ?: this).also { it.showChildCommentCount = showChildCommentCount }

    /** Deletes the member's comment; it leaves the list once the server has removed it. */
    fun deleteComment(comment: Comment) {
        ArticleApi.deleteComment(comment.target_id, comment.id).enqueue(object : RequestCallback<Any> {
            override fun onReqSuccess(result: Any?) = setState {
                copy(comments = comments.filter { it.id != comment.id }, commentCount = maxOf(commentCount - 1, 0))
            }
        })
    }
}

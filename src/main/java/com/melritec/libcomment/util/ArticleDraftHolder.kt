package com.melritec.libcomment.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import api.ArticleApi
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.inter.ArticleAddListener
import com.melritec.android.mdcomment.export.inter.CommentSubmitCallback
import com.melritec.common.router.AppRoutes
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.event.CommentLongClickConfig

/**
 * The comment module's social actions (follow, like, delete, report, block, comment) against
 * [ArticleApi], and the one add-article listener that the editors hand their result to.
 */
object ArticleDraftHolder {
    fun interface FollowCallback {
        fun onResult(targetId: String?, status: Boolean, isLiked: Boolean)
    }

    fun interface OperatorCallback {
        fun onResult(operator: String?, targetId: String?, status: Boolean, isLiked: Boolean)
    }

    fun interface AddedCallback {
        fun onAdded(result: Any?)
    }

    /** Handed to a feed row that offers recommended stocks (its action row carries it). */
    interface OnFeaturedStockSelectedListener

    /** Set by whoever opened an editor; the editor reports the new article to it. */
    @JvmField
    var addArticleListener: ArticleAddListener? = null

    /** Follows or unfollows a member (the server toggles); isLiked is the new following state. */
    fun followUser(memberId: String?, callback: FollowCallback) {
        ArticleApi.follow(memberId).enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqSuccess(data: Map<String, Any>?) {
                callback.onResult(memberId, true, data?.get("following") == true)
            }

            override fun onReqFailed(code: Int, msg: String?) = callback.onResult(memberId, false, false)
        })
    }

    /** Deletes a comment of an article. */
    fun specialFollowUser(articleId: String?, commentId: String?, callback: OperatorCallback) {
        ArticleApi.deleteComment(articleId, commentId).enqueue(object : RequestCallback<Any> {
            override fun onReqSuccess(data: Any?) = callback.onResult("delete", commentId, true, false)

            override fun onReqFailed(code: Int, msg: String?) = callback.onResult("delete", commentId, false, false)
        })
    }

    /** Likes or unlikes an article, or one of its comments. */
    fun likeOrUnlike(articleId: String?, commentId: String?, callback: CommentSubmitCallback) {
        ArticleApi.like(articleId, commentId).enqueue(object : RequestCallback<LikeToggleResultWrapper> {
            override fun onReqSuccess(data: LikeToggleResultWrapper?) = callback.onLikeToggled(data != null, data)

            override fun onReqFailed(code: Int, msg: String?) = callback.onLikeToggled(false, null)
        })
    }

    fun likeOrUnlikeArticle(article: Article, callback: CommentSubmitCallback) = likeOrUnlike(article.id, null, callback)

    /** Reports an article with a reason. */
    fun ban(articleId: String?, reason: String?, reportStatus: Int) {
        ArticleApi.report(articleId, reason, reportStatus).enqueue(object : RequestCallback<Any> {})
    }

    /** Blocks or unblocks a member (the server toggles); isLiked is the new blocked state. */
    fun blockUser(memberId: String?, callback: FollowCallback) {
        ArticleApi.block(memberId).enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqSuccess(data: Map<String, Any>?) = callback.onResult(memberId, true, data?.get("blocked") == true)

            override fun onReqFailed(code: Int, msg: String?) = callback.onResult(memberId, false, false)
        })
    }

    /** Opens a member's profile page. */
    fun alertReportDialog(context: Context?, memberId: String?, source: String?) {
        AppRoutes.instance.openProfileIndex(memberId).navigate(context)
    }

    /** Commenting needs a signed-in member. */
    fun checkCommentPermission(): Boolean = AppRoutes.instance.account().service().get().isLogin

    /** Asks for a comment on an article and sends it; the callback gets the server's answer. */
    fun alertTopicAddedInputMsgDialog(activity: Activity?, article: Article?, callback: AddedCallback) {
        inputDialog(activity) { text -> send("Topic", article?.id, "0", text, callback) }
    }

    /** Asks for a reply to a comment and sends it; the callback gets the server's answer. */
    fun alertCommentAddedInputMsgDialog(activity: Activity?, targetType: String?, targetId: String?, userName: String?,
                                        parentId: String?, commentId: String?, callback: AddedCallback) {
        inputDialog(activity, userName) { text -> send(targetType, targetId, parentId, text, callback) }
    }

    /**
     * A long press on a comment: a menu of reply, then pin, hide, delete and report as [config] and the
     * comment's owner allow; each picked action goes to its handler (report is sent here).
     */
    fun alertCommentLongClick(context: Context?, config: CommentLongClickConfig, comment: Comment, anchor: View?,
                              onReply: (Comment) -> Unit, onPin: (Comment) -> Unit, onHide: (Comment) -> Unit,
                              onDelete: (Comment) -> Unit) {
        if (context == null) return
        val actions = mutableListOf<Pair<Int, () -> Unit>>(R.string.comment_long_click_reply to { onReply(comment) })
        if (config.topUpAuthed) actions += R.string.comment_long_click_pin to { onPin(comment) }
        if (config.mgmAuthed) actions += R.string.comment_long_click_hide to { onHide(comment) }
        if (comment.is_owner()) actions += R.string.comment_long_click_delete to { onDelete(comment) }
        if (config.reportAuthed) actions += R.string.comment_report to { ban(comment.id, null, 1) }
        AlertDialog.Builder(context).setItems(actions.map { context.getString(it.first) }.toTypedArray()) { _, which ->
            actions[which].second()
        }.show()
    }

    private fun send(targetType: String?, targetId: String?, parentId: String?, text: String, callback: AddedCallback) {
        ArticleApi.sendComment(targetType, targetId, parentId, text).enqueue(object : RequestCallback<Map<String, Any>> {
            override fun onReqSuccess(data: Map<String, Any>?) = callback.onAdded(data)

            override fun onReqFailed(code: Int, msg: String?) = callback.onAdded(null)
        })
    }

    private fun inputDialog(activity: Activity?, hint: String? = null, onSend: (String) -> Unit) {
        if (activity == null || activity.isFinishing) return
        val input = EditText(activity).apply { if (!hint.isNullOrEmpty()) this.hint = "@$hint" }
        AlertDialog.Builder(activity).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onSend) }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}

/*
 * Toggles the like on the article held in the state and records it. The toggle goes through
 * ArticleDraftHolder with a callback, and the click is tracked as soon as the request is made,
 * without waiting for the result. Nothing happens when the state has no article.
 */
package com.melritec.libcomment.ui.fragment

import com.melritec.android.mdcomment.export.inter.CommentSubmitCallback
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.common.utils.CommonUtils
import com.melritec.common.utils.track.TrackUtils
import com.melritec.libcomment.util.ArticleDraftHolder
import com.melritec.libcomment.util.TopicReporter
import com.melritec.libcomment.viewmodel.TopicDetailState

internal object ArticleLikeAction : (TopicDetailState) -> Unit {
    override fun invoke(vm: TopicDetailState) {
        val article = vm.article ?: return
        ArticleDraftHolder.likeOrUnlikeArticle(article, object : CommentSubmitCallback {
            override fun onLikeToggled(success: Boolean, result: LikeToggleResultWrapper?) {
                // A failed toggle or a null result skips both the tracked event and the like
                // report.
                if (!success || result == null) {
                    return
                }
                CommonUtils.trackEvent("article_like", result)
                // A null target_id is reported as an empty string.
                TopicReporter.reportLike(result.target_id ?: "", result.isLiked(), result.likeCount())
            }
        })
        // The page label sent with the click is chosen by whether the article is a topic post.
        TrackUtils.trackClick(
            article.id,
            if (article.isTopicPost()) "长文详情页" else "讨论详情页",
            "点赞"
        )
    }
}

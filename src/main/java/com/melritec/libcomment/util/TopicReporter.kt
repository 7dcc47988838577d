/*
 * Posts a TopicDetailActionEvent on the event bus for each user action on a topic. Every method
 * fills the same five slots: target type, action name, an id, an optional parent id and a payload.
 * Most methods target "topic"; a follow targets "user", and a comment targets "comment" when it
 * has a parent.
 */
package com.melritec.libcomment.util

import android.text.TextUtils
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import eventbus.EventBusHelper
import topic.TopicDetailActionEvent

object TopicReporter {

    /** A like toggled where the new count isn't known. */
    fun report(topicId: String, isLiked: Boolean) {
        // The like count in the payload is null here, unlike reportLike.
        EventBusHelper.post(TopicDetailActionEvent("topic", "like", topicId, null, TopicDetailActionEvent.LikePayload(isLiked, null)))
    }

    fun reportLike(topicId: String, isLiked: Boolean, likeCount: Int) {
        EventBusHelper.post(TopicDetailActionEvent(
            "topic",
            "like",
            topicId,
            null,
            TopicDetailActionEvent.LikePayload(isLiked, likeCount)
        ))
    }

    fun reportFollow(topicId: String, memberId: String, following: Boolean) {
        EventBusHelper.post(TopicDetailActionEvent(
            "user",
            "follow",
            topicId,
            null,
            TopicDetailActionEvent.FollowPayload(memberId, following)
        ))
    }

    fun reportComment(topicId: String, comment: Comment, parentId: String?, commentsCount: Int) {
        // TextUtils.isEmpty treats both null and "" as a top-level comment on the topic.
        val targetType = if (TextUtils.isEmpty(parentId)) {
            "topic"
        } else {
            "comment"
        }
        EventBusHelper.post(TopicDetailActionEvent(
            targetType,
            "comment",
            topicId,
            parentId,
            TopicDetailActionEvent.CommentPayload(comment, commentsCount)
        ))
    }

    /**
     * The live id goes in the topic-id slot.
     */
    fun reportBooking(liveId: String, booked: Boolean) {
        EventBusHelper.post(TopicDetailActionEvent(
            "topic",
            "book",
            liveId,
            null,
            TopicDetailActionEvent.BookingPayload(booked)
        ))
    }

    /**
     * The submitted count is passed through as a String, unparsed.
     */
    fun reportVote(topicId: String, voteId: String, submittedsCount: String) {
        EventBusHelper.post(TopicDetailActionEvent(
            "topic",
            "vote",
            topicId,
            null,
            TopicDetailActionEvent.VotePayload(voteId, submittedsCount)
        ))
    }

    /**
     * A delete carries no payload, only the id.
     */
    fun reportDelete(topicId: String) {
        EventBusHelper.post(TopicDetailActionEvent(
            "topic",
            "delete",
            topicId,
            null,
            null
        ))
    }

    fun reportEdit(article: Article) {
        // The article's own id fills the topic-id slot.
        EventBusHelper.post(TopicDetailActionEvent(
            "topic",
            "edit",
            article.id,
            null,
            TopicDetailActionEvent.EditPayload(article)
        ))
    }
}

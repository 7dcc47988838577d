package topic

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment

/**
 * An action on a topic seen on a detail page (like, follow, comment, booking, vote, delete, edit),
 * posted on the EventBus so that feeds and the social notice centre follow it. [extra] is one of
 * the payloads below.
 */
data class TopicDetailActionEvent(
    val targetType: String?,
    val action: String?,
    val targetId: String?,
    val parentId: String?,
    val extra: Any?
) {
    /** likeCount is null when the caller doesn't know the new count. */
    data class LikePayload(val liked: Boolean, val likeCount: Int?)
    data class FollowPayload(val memberId: String, val following: Boolean)
    data class CommentPayload(val comment: Comment, val commentsCount: Int)
    data class BookingPayload(val booked: Boolean)
    data class VotePayload(val voteId: String, val submittedsCount: String)
    data class EditPayload(val article: Article)
}

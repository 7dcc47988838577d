package com.melritec.android.mdcomment.export.entity

/**
 * The server's answer to a like toggle on an article or a comment; also posted as the
 * "article_like" and "comment_like" events.
 */
data class LikeToggleResultWrapper(
    val target_id: String? = null,
    val liked: Boolean = false,
    val likes_count: Int = 0
) {
    fun isLiked() = liked

    fun likeCount() = likes_count
}

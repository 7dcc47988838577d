package com.melritec.libcomment.ui.widget

import android.view.View
import android.widget.TextView
import com.melritec.common.global.entity.User
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.view.CommentTextModel

/** The likes of a post: the count and the likers' names; a tap opens the likers. */
class TopicLikesView : CommentTextModel() {
    private var likesCount: Int? = null
    private var likers: List<User>? = null
    private var source: String? = null
    private var onLikesClick: View.OnClickListener? = null

    fun setKey(key: String) = apply { id(key) }
    fun setLikesCount(count: Int?) = apply { likesCount = count }
    fun setLikers(likers: List<User>?) = apply { this.likers = likers }
    fun setSource(source: String?) = apply { this.source = source }
    fun setOnLikesClick(listener: View.OnClickListener?) = apply { onLikesClick = listener }

    override fun bind(view: TextView) {
        val names = likers.orEmpty().joinToString(", ") { it.nickname ?: it.name.orEmpty() }
        view.text = view.context.getString(R.string.comment_topic_likes, likesCount ?: likers.orEmpty().size, names)
        view.setOnClickListener(onLikesClick)
    }

    override fun equals(other: Any?) = other is TopicLikesView && super.equals(other) && likesCount == other.likesCount &&
        likers.orEmpty().map { it.member_id } == other.likers.orEmpty().map { it.member_id } && source == other.source

    override fun hashCode() = (super.hashCode() * 31 + (likesCount ?: 0)) * 31 + likers.orEmpty().size
}

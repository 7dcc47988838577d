package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.libcomment.R

/**
 * A content page's bottom bar: reply entry, then comment, like, bookmark and share counts, each under its word; a
 * set like or bookmark shows in the selected colour. A tap on the comment count jumps to the comments, or back to
 * the body once the page is scrolled there.
 */
class TopicBottomNaviBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val reply = item(context.getString(R.string.comment_bottom_reply), 1f)
    private val comment = item(context.getString(R.string.comment_topic_comments))
    private val praise = item(context.getString(R.string.comment_topic_like))
    private val favorite = item(context.getString(R.string.comment_bottom_favorite))
    private val share = item(context.getString(R.string.comment_share_action))
    private var listener: TopicBottomNaviListener? = null
    private var commentNum = 0
    private var praised = false
    private var favorited = false
    private var scrolled = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        reply.setOnClickListener { listener?.onReplyButtonClick() }
        comment.setOnClickListener {
            if (scrolled) listener?.onContentEntryClick() else listener?.onCommentEntryClick()
        }
        praise.setOnClickListener { listener?.onPraiseButtonClick(it, !praised) }
        favorite.setOnClickListener { listener?.onFavoriteButtonClick(it, !favorited) }
        share.setOnClickListener { listener?.onShareButtonClick(it) }
    }

    /** The reply entry takes the room the counts leave, on one line; a count shows its word over its number. */
    private fun item(label: String, weight: Float = 0f): TextView = TextView(context).also {
        it.tag = label
        it.text = if (weight > 0f) label else "$label\n0"
        it.isSingleLine = weight > 0f
        it.gravity = Gravity.CENTER_VERTICAL or (if (weight > 0f) Gravity.START else Gravity.CENTER_HORIZONTAL)
        it.setTextColor(context.getColorStateList(R.color.comment_topic_like_text))
        if (weight == 0f) it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val pad = (4 * resources.displayMetrics.density).toInt()
        it.setPadding(if (weight > 0f) 2 * pad else pad, 2 * pad, pad, 2 * pad)
        addView(it, LayoutParams(if (weight > 0f) 0 else LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight))
    }

    private fun TextView.count(num: Int) {
        text = "$tag\n$num"
    }

    fun setActionListener(listener: TopicBottomNaviListener?) {
        this.listener = listener
    }

    fun getCommentNum(): Int = commentNum

    fun setCommentNum(num: Int) {
        commentNum = num
        comment.count(num)
    }

    fun setPraise(praised: Boolean) {
        this.praised = praised
        praise.isSelected = praised
    }

    fun setPraiseNum(num: Int) {
        praise.count(num)
    }

    fun setFavorite(favorited: Boolean) {
        this.favorited = favorited
        favorite.isSelected = favorited
    }

    fun setFavoriteNum(num: Int) {
        favorite.count(num)
    }

    fun setShareNum(num: Int) {
        share.count(num)
    }

    /** Past the body the comment entry takes the reader back to the body. */
    fun setScrolled(scrolled: Boolean) {
        this.scrolled = scrolled
    }
}

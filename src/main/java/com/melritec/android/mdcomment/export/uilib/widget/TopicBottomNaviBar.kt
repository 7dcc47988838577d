package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.libcomment.R

/**
 * A content page's bottom bar: reply entry, then comment, like, bookmark and share counts. A tap on
 * the comment count jumps to the comments, or back to the body once the page is scrolled there.
 */
class TopicBottomNaviBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val reply = item(context.getString(R.string.comment_bottom_reply))
    private val comment = item("0")
    private val praise = item("0")
    private val favorite = item("0")
    private val share = item("0")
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

    private fun item(text: String): TextView = TextView(context).also {
        it.text = text
        it.setPadding(24, 24, 24, 24)
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setActionListener(listener: TopicBottomNaviListener?) {
        this.listener = listener
    }

    fun getCommentNum(): Int = commentNum

    fun setCommentNum(num: Int) {
        commentNum = num
        comment.text = num.toString()
    }

    fun setPraise(praised: Boolean) {
        this.praised = praised
        praise.isSelected = praised
    }

    fun setPraiseNum(num: Int) {
        praise.text = num.toString()
    }

    fun setFavorite(favorited: Boolean) {
        this.favorited = favorited
        favorite.isSelected = favorited
    }

    fun setFavoriteNum(num: Int) {
        favorite.text = num.toString()
    }

    fun setShareNum(num: Int) {
        share.text = num.toString()
    }

    /** Past the body the comment entry takes the reader back to the body. */
    fun setScrolled(scrolled: Boolean) {
        this.scrolled = scrolled
    }
}

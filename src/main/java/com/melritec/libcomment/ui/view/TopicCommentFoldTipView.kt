package com.melritec.libcomment.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.libcomment.R
import prefs.SharedPrefs

/**
 * The author's tip above the comments of a post: the author may fold comments. A tap closes it for
 * good (isTipShown then holds).
 */
class TopicCommentFoldTipView(context: Context) : AppCompatTextView(context) {
    init {
        setText(R.string.comment_fold_tip)
        setOnClickListener {
            SharedPrefs.putBoolean(TIP_KEY, true)
            visibility = View.GONE
        }
    }

    companion object {
        private const val TIP_KEY = "comment_fold_tip_shown"

        @JvmStatic
        fun isTipShown(): Boolean = SharedPrefs.getBoolean(TIP_KEY, false)
    }
}

class TopicCommentFoldTipViewModel : EpoxyModel<TopicCommentFoldTipView>() {
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    override fun getViewType(): Int = 0

    override fun buildView(parent: ViewGroup): View = TopicCommentFoldTipView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

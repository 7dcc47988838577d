package global.longbridge.libpierui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * A notice bar that flips through its notices, one page each (a text per notice unless a subclass adds its own
 * pages); a tap reports the page's index and notice.
 */
open class NoticeView(context: Context?, attrs: AttributeSet?) : ViewFlipper(context, attrs), View.OnClickListener {
    fun interface OnNoticeClickListener {
        fun onNoticeClick(index: Int, notice: String?)
    }

    /** The notices, in the order of the pages. */
    var data: List<String> = ArrayList()
    var noticeTextSize = 12f
    var noticeLineSpacing = 0f
    private var noticeClickListener: OnNoticeClickListener? = null

    open fun setNotices(notices: MutableList<String>) {
        stopFlipping()
        removeAllViews()
        data = notices
        notices.forEach { notice ->
            addView(TextView(context).apply {
                text = notice
                textSize = noticeTextSize
                isSingleLine = true
                setOnClickListener(this@NoticeView)
            })
        }
        if (notices.size > 1) startFlipping()
    }

    /** Notices with the first liveSize of them about lives. */
    open fun setNoticesWithLive(notices: MutableList<String>, liveSize: Int) = setNotices(notices)

    fun setOnNoticeClickListener(listener: OnNoticeClickListener?) {
        noticeClickListener = listener
    }

    override fun onClick(v: View?) {
        val index = displayedChild
        noticeClickListener?.onNoticeClick(index, data.getOrNull(index))
    }
}

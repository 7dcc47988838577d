package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.melritec.common.tracker.LbTrackerManager

/** The floating "more news" button of a page opened from a push (cold start). */
class FloatMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    fun setMoreText(text: String?) {
        setText(text)
    }

    companion object {
        /** Reports a tap or a showing of the button: area, element and any further labels. */
        fun report(vararg labels: String?) {
            LbTrackerManager.trackClick("20012", 0, labels.joinToString("/"))
        }
    }
}

package com.melritec.android.mdcomment.export.uilib.widget

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melritec.libcomment.R

/** A bubble next to a page's share button that invites the reader to share; a tap closes it. */
class TaskShareBubbleView {
    companion object {
        fun show(anchor: View?, xOffset: Int, yOffset: Int, arrowOffset: Int) {
            anchor ?: return
            anchor.post {
                if (anchor.windowToken == null) return@post
                val text = TextView(anchor.context)
                text.setText(R.string.comment_task_share_bubble)
                text.setPadding(16 + arrowOffset.coerceAtLeast(0), 8, 16, 8)
                val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text.setOnClickListener { popup.dismiss() }
                popup.showAsDropDown(anchor, xOffset, yOffset)
            }
        }

        fun showBubble(anchor: View?, xOffset: Int, yOffset: Int, arrowOffset: Int) = show(anchor, xOffset, yOffset, arrowOffset)
    }
}

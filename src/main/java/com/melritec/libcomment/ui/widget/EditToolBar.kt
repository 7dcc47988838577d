package com.melritec.libcomment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.libcomment.R

/**
 * The rich editor's tool bar: one button per tool (format keyboard, topic, stock, link, image,
 * mention, holding card, order card); a tap hands (index, tool) to the action listener.
 */
class EditToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var actionListener: ((Int, String) -> Unit)? = null

    /** The topic tool (the "#" guide points at it). */
    var topicView: View? = null
        private set

    init {
        orientation = HORIZONTAL
        TOOLS.forEachIndexed { index, (type, label) ->
            val tool = TextView(context).apply {
                setText(label)
                gravity = Gravity.CENTER
                tag = type
                setOnClickListener { actionListener?.invoke(index, type) }
            }
            addView(tool, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (type == "topic") topicView = tool
        }
    }

    fun setActionListener(listener: (Int, String) -> Unit) {
        actionListener = listener
    }

    /** Lays the tools out again after the bar was hidden. */
    fun refresh() {
        requestLayout()
    }

    private companion object {
        val TOOLS = listOf(
            "format" to R.string.comment_edit_tool_format,
            "topic" to R.string.comment_edit_tool_topic,
            "stock" to R.string.comment_edit_tool_stock,
            "link" to R.string.comment_edit_tool_link,
            "image" to R.string.comment_edit_tool_image,
            "mention" to R.string.comment_edit_tool_mention,
            "common_position" to R.string.comment_edit_tool_position,
            "show_order" to R.string.comment_edit_tool_order
        )
    }
}

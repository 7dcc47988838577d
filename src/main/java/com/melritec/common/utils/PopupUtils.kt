package com.melritec.common.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import global.longbridge.libpierui.popup.RelativePopupWindow

/** Text tip bubbles beside a view. */
object PopupUtils {
    /**
     * Shows [text] in a bubble by [anchor] ([position] 1 = above it, else below), moved by
     * [yOffset] px; [focusable] lets the bubble take touches, [outsideTouchable] closes it on a touch
     * outside.
     */
    fun showAt(anchor: View, text: String?, position: Int, focusable: Boolean, yOffset: Int, outsideTouchable: Boolean): PopupWindow {
        val content = TextView(anchor.context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
            setBackgroundColor(0xCC333333.toInt())
        }
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable)
        popup.isOutsideTouchable = outsideTouchable
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (position == 1) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            popup.showAsDropDown(anchor, 0, yOffset - anchor.height - content.measuredHeight)
        } else {
            popup.showAsDropDown(anchor, 0, yOffset)
        }
        return popup
    }

    /**
     * Shows [content] below [anchor] and returns the popup; [gravity] is RelativePopupWindow's
     * horizontal position (0: right edges aligned, as the form's operation icons sit at a row's end).
     */
    @JvmStatic
    @JvmOverloads
    fun showPopup(anchor: View, content: View, gravity: Int = 0, yOffset: Int = 0): RelativePopupWindow {
        val popup = RelativePopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.showOnAnchor(anchor, 2, if (gravity == 0) 4 else gravity, 0, yOffset)
        return popup
    }
}

package com.melritec.common.kotlin.extends_

import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** Makes [start, end) of the text a link in the colour, running onClick when tapped. */
fun setClickSpan(spannable: Spannable, color: Int, start: Int, end: Int, onClick: () -> Unit) {
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

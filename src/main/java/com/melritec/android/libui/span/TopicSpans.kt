package com.melritec.android.libui.span

import android.content.Context
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.melritec.android.libui.R

/** Spans of a post's title: LinkSpan marks a label (e.g. "Featured", "Pinned") in the link colour. */
object TopicSpans {
    class LinkSpan(private val context: Context) {
        /** The label the span is set on (the span covers exactly that text). */
        fun setText(text: CharSequence?): LinkSpan = this

        fun build(): Any = ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_color_new_brand))
    }
}

package com.melritec.common.kotlin.extends_

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/** Shows text with the characters from start (inclusive) to end (exclusive) in the colour. */
fun TextView.setColorSpan(text: String, @ColorInt color: Int, start: Int, end: Int) {
    val spannable = SpannableString(text)
    val from = start.coerceIn(0, text.length)
    spannable.setSpan(ForegroundColorSpan(color), from, end.coerceIn(from, text.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannable)
}

package com.melritec.common.kotlin.extends_

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.MutableLiveData

/** Sets the live data's value again, so its observers redraw what changed inside it. */
fun <T> refresh(data: MutableLiveData<T>) = data.notifyChanged()

/** Shows text with every occurrence of key in color (ignoring case when asked). */
fun TextView.highlightText(text: String?, key: String?, color: Int, ignoreCase: Boolean) {
    val value = text ?: ""
    val spannable = SpannableString(value)
    if (!key.isNullOrEmpty()) {
        var start = value.indexOf(key, 0, ignoreCase)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = value.indexOf(key, start + key.length, ignoreCase)
        }
    }
    setText(spannable)
}

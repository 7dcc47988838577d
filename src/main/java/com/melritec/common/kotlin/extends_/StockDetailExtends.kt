package com.melritec.common.kotlin.extends_

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import appcontext.AppContextHolder
import com.melritec.core.uitls.LogUtils

/** Debug log line under [tag]. */
fun printLog(tag: String, message: String) {
    LogUtils.debug(tag, message)
}

/** [value] dp in pixels. */
fun View.dip(value: Int): Int = value.dp()

/** Adds every value of [values] (an enum's constants, say); null adds nothing. */
fun <T> MutableCollection<T>.addAllValues(values: Array<T>?) {
    values?.let { addAll(it) }
}

/** This value as text, or [placeholder]'s when it is null, empty or "--". */
inline fun Any?.formatValue(placeholder: () -> String): String {
    val text = this?.toString()
    return if (text.isNullOrEmpty() || text == "--") placeholder() else text
}

/** The app's string [res]. */
fun getString(@StringRes res: Int): String = AppContextHolder.getContext().getString(res)

/** A star/follow count as the server writes it ("1,234", "12"); 0 when it is no number. */
fun parseCount(text: String): Int = text.replace(",", "").trim().toBigDecimalOrNull()?.toInt() ?: 0

/** Builds this view's text from pieces: [SpanBuilder.appendText] and [SpanBuilder.appendImage]. */
fun TextView.initSpan(block: SpanBuilder.() -> Unit) {
    val builder = SpanBuilder(this)
    builder.block()
    text = builder.text
}

class SpanBuilder(private val view: TextView) {
    val text = SpannableStringBuilder()

    /** Appends [content]; a [textSize] (px) other than 0 sets its size. [gravity] is kept for the callers' layout only. */
    fun appendText(content: CharSequence?, textSize: Float = 0f, gravity: Int = 0) {
        val start = text.length
        text.append(content ?: "")
        if (textSize > 0f) {
            text.setSpan(AbsoluteSizeSpan(textSize.toInt()), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Appends the drawable [res] after a space, [width] x [height] px (0: the text size). */
    fun appendImage(@DrawableRes res: Int, width: Float = 0f, height: Float = 0f) {
        val drawable = view.context.getDrawable(res) ?: return
        val size = view.textSize.toInt()
        drawable.setBounds(0, 0, if (width > 0f) width.toInt() else size, if (height > 0f) height.toInt() else size)
        text.append(" ")
        val start = text.length
        text.append("\u200B")
        text.setSpan(ImageSpan(drawable), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

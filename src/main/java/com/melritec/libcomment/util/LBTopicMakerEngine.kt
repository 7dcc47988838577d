package com.melritec.libcomment.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

/**
 * Builds the comment module's styled text: coloured runs and hashtag spans.
 */
object LBTopicMakerEngine {
    /** prefix + text, the text coloured from [start] on; a positive [spaceRate] scales the prefix. */
    @JvmStatic
    fun buildColoredText(context: Context?, text: String?, start: Int, prefix: String?, spaceRate: Float, color: Int): Spannable {
        val head = prefix ?: ""
        val body = text ?: ""
        val span = SpannableString(head + body)
        val from = head.length + start.coerceIn(0, body.length)
        if (from < span.length) span.setSpan(ForegroundColorSpan(color), from, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (spaceRate > 0 && head.isNotEmpty()) span.setSpan(RelativeSizeSpan(spaceRate), 0, head.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** "#tag#" in the link colour. */
    @JvmStatic
    fun buildHashTagSpan(context: Context?, hashTag: String?): Spannable = formatTopic(context, hashTag)

    @JvmStatic
    fun formatTopic(context: Context?, title: String?): Spannable {
        val tag = title.orEmpty().trim('#')
        val span = SpannableString("#$tag#")
        span.setSpan(ForegroundColorSpan(Color.rgb(0x1E, 0x6F, 0xFF)), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** Nothing is cached on this side: the address is used as given. */
    @JvmStatic
    fun getCachedUrl(url: String?): String? = url
}

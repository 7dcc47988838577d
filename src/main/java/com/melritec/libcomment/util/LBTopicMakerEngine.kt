package com.melritec.libcomment.util

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.melritec.common.global.entity.CommonPhoto
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.libcomment.R
import org.jsoup.nodes.Element
import skin.support.content.res.SkinCompatResources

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

    // The parts of a post's rich text (RichTextUtils.buildHtml): each appends one node's text
    // with its spans; a null size or colour keeps the text view's own.

    /** A paragraph with no text and no image. */
    @JvmStatic
    fun isBlankParagraph(paragraph: Element): Boolean = paragraph.text().isBlank() && paragraph.select("img").isEmpty()

    @JvmStatic
    fun appendText(context: Context, builder: SpannableStringBuilder, text: String, textSize: Float?, textColor: Int?) =
        appendStyled(builder, text, textSize, textColor)

    /** A security named in the text (not a tag): in the link colour, a tap opens its page. */
    @JvmStatic
    fun appendSecurityKeyword(context: Context, builder: SpannableStringBuilder, node: Element, textSize: Float?, textColor: Int?) {
        val color = textColor ?: linkColor(context)
        val counterId = node.attr("counter_id")
        val click = if (counterId.isEmpty()) null else RichTextUtils.StockClickSpan(context, counterId, null, color)
        appendStyled(builder, node.text(), textSize, color, click)
    }

    /** A security's activity (e.g. a trade) told in the text: in the link colour. */
    @JvmStatic
    fun appendSecurityActivity(context: Context, builder: SpannableStringBuilder, node: Element, textSize: Float?) =
        appendStyled(builder, node.text(), textSize, linkColor(context))

    /** A deep-data key or chart named in the text: in the link colour. */
    @JvmStatic
    fun appendDeepKey(context: Context, builder: SpannableStringBuilder, node: Element, textSize: Float?, textColor: Int?) =
        appendStyled(builder, node.text(), textSize, textColor ?: linkColor(context))

    @JvmStatic
    fun appendSuperscript(context: Context, builder: SpannableStringBuilder, node: Element, textSize: Float?) {
        val start = builder.length
        appendStyled(builder, node.text(), textSize, null)
        builder.setSpan(SuperscriptSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(RelativeSizeSpan(0.7f), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** A disclaimer link: in the secondary text colour, a tap opens its page. */
    @JvmStatic
    fun appendDisclaimer(context: Context, builder: SpannableStringBuilder, node: Element, textColor: Int?) {
        val color = SkinCompatResources.getColor(context, R.color.text_color_3)
        appendStyled(builder, node.text(), null, color, UrlClickSpan(node.attr("href"), color))
    }

    /** A link: its text (its address when it has none) in the link colour, a tap opens it. */
    @JvmStatic
    fun appendLink(context: Context, builder: SpannableStringBuilder, node: Element, textColor: Int?) {
        val href = node.attr("href")
        val color = linkColor(context)
        appendStyled(builder, node.text().ifEmpty { href }, null, color, UrlClickSpan(href, color))
    }

    /** Any other element: its text, bold, italic or underlined as its tag says. */
    @JvmStatic
    fun appendElement(context: Context, builder: SpannableStringBuilder, node: Element, textColor: Int?) {
        val start = builder.length
        appendStyled(builder, node.text(), null, textColor)
        val style: Any? = when (node.tagName()) {
            "b", "strong" -> StyleSpan(Typeface.BOLD)
            "i", "em" -> StyleSpan(Typeface.ITALIC)
            "u" -> UnderlineSpan()
            else -> null
        }
        if (style != null && builder.length > start) builder.setSpan(style, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** After the text: an "[Image]" mark per image, a tap opening it (its link when it has one). */
    @JvmStatic
    fun appendImages(context: Context, builder: SpannableStringBuilder, images: List<CommonPhoto>?, textColor: Int?, textSize: Float) {
        val color = linkColor(context)
        images.orEmpty().forEach {
            if (builder.isNotEmpty()) builder.append(" ")
            appendStyled(builder, context.getString(R.string.comment_rich_text_image), textSize, color, UrlClickSpan(it.link ?: it.url, color))
        }
    }

    /** Marks each place of the searched [key] (any case) in the link colour. */
    @JvmStatic
    fun appendKey(context: Context, builder: SpannableStringBuilder, key: String?) {
        if (key.isNullOrEmpty()) return
        var from = builder.indexOf(key, ignoreCase = true)
        while (from >= 0) {
            builder.setSpan(ForegroundColorSpan(linkColor(context)), from, from + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = builder.indexOf(key, from + key.length, ignoreCase = true)
        }
    }

    /** No kind that the tree passes (0, plain text) adds a mark after the text. */
    @JvmStatic
    fun appendKind(context: Context, builder: SpannableStringBuilder, kind: Int) {}

    /** An index (which has no counter list to page through) opens its own stock page. */
    @JvmStatic
    fun openStockById(counterId: String) {
        AppRoutes.instance.openStockDetail(0, arrayListOf(counterId)).navigate()
    }

    private fun linkColor(context: Context): Int = SkinCompatResources.getColor(context, R.color.link_text_color)

    private fun appendStyled(builder: SpannableStringBuilder, text: String, textSize: Float?, textColor: Int?, click: ClickableSpan? = null) {
        if (text.isEmpty()) return
        val start = builder.length
        builder.append(text)
        val end = builder.length
        click?.let { builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        textSize?.let { builder.setSpan(AbsoluteSizeSpan(it.toInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        textColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private class UrlClickSpan(private val url: String?, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (!url.isNullOrEmpty()) Router.openUrl(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}

/*
 * Turns an HTML fragment into a styled Spannable for a TextView. Each fromHtml* overload forwards
 * to buildHtml with one more named argument than the last. buildHtml parses the fragment with
 * Jsoup and walks the body's top-level nodes, putting a newline between paragraphs. It hands every
 * node to appendNode, which picks a builder by tag and "type" attribute: the local stock, mention
 * and hashtag builders or LBTopicMakerEngine. Images, key and kind are appended after the walk,
 * and the clickable spans route taps to other screens once the TextView highlight is cleared.
 */
package com.melritec.libcomment.util

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity

import com.melritec.android.mdcomment.export.R
import com.melritec.android.mdcomment.export.uilib.richedit.span.AtSymbolSpan
import com.melritec.android.mdcomment.export.uilib.richedit.span.SpaceSpan
import com.melritec.android.mdcomment.export.uilib.richedit.span.TrendMarker
import com.melritec.android.libui.span.TrendIconSpan
import com.melritec.common.global.entity.CommonPhoto
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.UiUtils
import com.melritec.core.uitls.DensityUtils

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.Selector
import org.jsoup.Jsoup

import skin.support.content.res.SkinCompatResources

object RichTextUtils {
    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtml(context: Context?, html: String?): Spannable {
        // Uses every default: kind 0, no page name, 14dp text, no explicit color, not sharing, no
        // images and no key.
        return buildHtml(context, html)
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlKind(context: Context?, html: String?, kind: Int): Spannable {
        // Only kind changes; it is written by LBTopicMakerEngine.appendKind after all body
        // content.
        return buildHtml(context, html, kind = kind)
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlPage(context: Context?, html: String?, kind: Int, pageName: String?): Spannable {
        // pageName only reaches stock tags, where StockClickSpan uses it to choose the tracking
        // event on tap.
        return buildHtml(context, html, kind = kind, pageName = pageName)
    }

    /**
     * A null textSize is not the same as omitting it here: the local builders and the image step
     * then fall back to 14dp themselves, while other builders receive null.
     */
    @JvmStatic
    fun fromHtmlSize(
        context: Context?,
        html: String?,
        kind: Int,
        pageName: String?,
        textSize: Float?
    ): Spannable {
        return buildHtml(
            context,
            html,
            kind = kind,
            pageName = pageName,
            textSize = textSize
        )
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlColor(
        context: Context?,
        html: String?,
        kind: Int,
        pageName: String?,
        textSize: Float?,
        @ColorInt textColor: Int?
    ): Spannable {
        // A null textColor lets each local builder take the skin's link_text_color for its own
        // tags.
        return buildHtml(
            context,
            html,
            kind = kind,
            pageName = pageName,
            textSize = textSize,
            textColor = textColor
        )
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlShare(
        context: Context?,
        html: String?,
        kind: Int,
        pageName: String?,
        textSize: Float?,
        @ColorInt textColor: Int?,
        isShare: Boolean
    ): Spannable {
        // isShare only changes stock tags, shrinking their trend icon.
        return buildHtml(
            context,
            html,
            kind = kind,
            pageName = pageName,
            textSize = textSize,
            textColor = textColor,
            isShare = isShare
        )
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlImages(
        context: Context?,
        html: String?,
        kind: Int,
        pageName: String?,
        textSize: Float?,
        @ColorInt textColor: Int?,
        isShare: Boolean,
        images: List<CommonPhoto>?
    ): Spannable {
        // Images are appended after the whole body, before key and kind.
        return buildHtml(
            context,
            html,
            kind = kind,
            pageName = pageName,
            textSize = textSize,
            textColor = textColor,
            isShare = isShare,
            images = images
        )
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @JvmStatic
    fun fromHtmlKey(
        context: Context?,
        html: String?,
        kind: Int,
        pageName: String?,
        textSize: Float?,
        @ColorInt textColor: Int?,
        isShare: Boolean,
        images: List<CommonPhoto>?,
        key: String?
    ): Spannable {
        // key is appended after images and before kind.
        return buildHtml(
            context,
            html,
            kind = kind,
            pageName = pageName,
            textSize = textSize,
            textColor = textColor,
            isShare = isShare,
            images = images,
            key = key
        )
    }

    /**
     * 将 html 转为 Spannable，若解析失败则显示原文
     */
    @Synchronized
    @JvmStatic
    fun buildHtml(
        context: Context?,
        html: String?,
        kind: Int = 0,
        pageName: String? = null,
        textSize: Float? = DensityUtils.dp(14f).toFloat(),
        @ColorInt textColor: Int? = null,
        isShare: Boolean = false,
        images: List<CommonPhoto>? = null,
        key: String? = null,
        isTrimEmptyLine: Boolean = false
    ): Spannable {
        // Null or empty html yields an empty builder, and this check runs before the context
        // check, so a null context with empty html still returns empty.
        if (html.isNullOrEmpty()) return SpannableStringBuilder()
        // Without a context no colors or resources can be resolved, so the raw html, tags
        // included, comes back unstyled.
        if (context == null) return SpannableStringBuilder(html)
        val stringBuilder = SpannableStringBuilder()
        try {
            // Jsoup wraps the fragment in html and body elements, so the fragment's top-level
            // nodes become the body's children.
            val document = Jsoup.parse(html)
            val body = document.body()
            // index counts every body child node, text nodes included, so a paragraph after a
            // leading text node is not treated as the first one.
            body.childNodes().forEachIndexed { index, node ->
                if (node is Element && node.`is`("p")) {
                    // A newline goes in only when this is not the first node, the builder already
                    // has content, and trimming is off or the paragraph is not blank. Example:
                    // "<p>a</p><p>b</p>" gives "a\nb". With trimming on, a blank paragraph in
                    // between adds no newline of its own.
                    if (index != 0 && (!isTrimEmptyLine || !LBTopicMakerEngine.isBlankParagraph(node))) {
                        if (!stringBuilder.isNullOrEmpty()) {
                            // 段落之间添加换行符
                            stringBuilder.append("\n")
                        }
                    }
                    // The paragraph adds no styling; each of its children is rendered on its own.
                    node.childNodes().forEach { childNode ->
                        appendNode(
                            context,
                            childNode,
                            stringBuilder,
                            pageName,
                            textSize,
                            textColor,
                            isShare
                        )
                    }
                } else {
                    // Top-level nodes other than paragraphs, such as loose text, br or span, are
                    // appended with no paragraph separation.
                    appendNode(context, node, stringBuilder, pageName, textSize, textColor, isShare)
                }
            }
        } catch (e: Selector.SelectorParseException) {
            // Only a selector parse error falls back to the raw html, and the partly built content
            // is dropped. Other exceptions propagate to the caller.
            return SpannableStringBuilder(html)
        }
        // Runs only on a successful walk. A null textSize falls back to 14dp here.
        LBTopicMakerEngine.appendImages(context, stringBuilder, images, textColor, textSize ?: DensityUtils.dp(14f).toFloat())
        LBTopicMakerEngine.appendKey(context, stringBuilder, key)
        LBTopicMakerEngine.appendKind(context, stringBuilder, kind)
        return stringBuilder
    }

    /**
     * Spans are dispatched by their "type" attribute, and a span with a missing or unknown type
     * adds its plain text with no styling. "deep-chart" and "deep-key" share one builder. Links
     * split only on "disclaimer", br becomes a newline, and any other element goes to
     * appendElement. Node kinds other than Element and TextNode, such as comments, add nothing.
     */
    @Suppress("DEPRECATION")
    private fun appendNode(
        context: Context,
        node: Node?,
        stringBuilder: SpannableStringBuilder,
        pageName: String? = null,
        textSize: Float? = DensityUtils.dp(14f).toFloat(),
        @ColorInt textColor: Int? = null,
        isShare: Boolean = false
    ) {
        when (node) {
            is Element -> {
                when {
                    node.`is`("span") -> {
                        when(node.attributes().get("type")) {
                            "security-tag" -> appendStock(context, stringBuilder, node, pageName, textSize, textColor, isShare)
                            "security-keyword" -> LBTopicMakerEngine.appendSecurityKeyword(context, stringBuilder, node, textSize, textColor)
                            "security-activity" -> LBTopicMakerEngine.appendSecurityActivity(context, stringBuilder, node, textSize)
                            "hashtag" -> appendHashtag(context, stringBuilder, node, textSize, textColor)
                            "mention" -> appendMention(context, stringBuilder, node, textSize, textColor)
                            "deep-chart" -> LBTopicMakerEngine.appendDeepKey(context, stringBuilder, node, textSize, textColor)
                            "deep-key" -> LBTopicMakerEngine.appendDeepKey(context, stringBuilder, node, textSize, textColor)
                            "superscript" -> LBTopicMakerEngine.appendSuperscript(context, stringBuilder, node, textSize)
                            else -> stringBuilder.append(node.text())
                        }
                    }
                    node.`is`("a") -> {
                        val type = node.attributes().get("type")
                        if (type == "disclaimer") {
                            LBTopicMakerEngine.appendDisclaimer(context, stringBuilder, node, textColor)
                        } else {
                            LBTopicMakerEngine.appendLink(context, stringBuilder, node, textColor)
                        }
                    }
                    node.`is`("br") -> stringBuilder.append("\n")
                    else -> LBTopicMakerEngine.appendElement(context, stringBuilder, node, textColor)
                }
            }
            is TextNode -> {
                // TextNode.text() collapses runs of whitespace into single spaces, so source
                // indentation does not reach the output. A text node that ends up empty is
                // skipped.
                val text = node.text()
                if (!TextUtils.isEmpty(text)) LBTopicMakerEngine.appendText(context, stringBuilder, text, textSize, textColor)
            }
        }
    }

    /**
     * Setting the highlight color to the skin's transparent color hides the press highlight drawn
     * behind a tapped span. Views that are not TextViews are left untouched.
     */
    fun clearHighlight(view: View) {
        if (view is TextView) {
            view.setHighlightColor(SkinCompatResources.getColor(view.context, R.color.transparent))
        }
    }

    /**
     * Output is the tag text in the link color, followed by one space character that carries
     * either a trend icon or a 2dp gap.
     */
    private fun appendStock(context: Context, stringBuilder: SpannableStringBuilder, stockElement: Element, pageName: String? = null, textSize: Float? = null, @ColorInt textColor: Int? = null, isShare: Boolean = false, isClick: Boolean = true) {
        val spanText = stockElement.text()
        val name = stockElement.attributes().get("name")
        val counterId = stockElement.attributes().get("counter_id")
        // The trend falls back to "0" whether the attribute is absent or present but empty.
        val trendString = if (stockElement.attributes().hasKey("trend")) stockElement.attributes().get("trend") else "0"
        // Tag text that is null or empty adds nothing, not even the trailing gap, and the counter
        // id is then not reported.
        if (spanText.isNullOrEmpty()) return
        val trend = if (!TextUtils.isEmpty(trendString)) trendString else "0"
        val buffer = SpannableStringBuilder()
        val trueTextSize = textSize ?: DensityUtils.dp(14f).toFloat()
        val trueTextColor = textColor ?: SkinCompatResources.getColor(context, R.color.link_text_color)
        val textPaint = TextPaint()
        textPaint.textSize = trueTextSize
        val fontMetricsInt = textPaint.fontMetricsInt
        // The icon side length is the font's ascent-to-descent height at the chosen text size, so
        // the icon scales with the text.
        val height = (fontMetricsInt.descent - fontMetricsInt.ascent)
        // Reported for every stock tag that is actually rendered.
        QuoteUtils.reportCounterId(counterId)
        val spannableString = SpannableString(spanText)
        // appendNode never passes isClick, so stock tags are always clickable here.
        if (isClick) {
            spannableString.setSpan(StockClickSpan(context, counterId, pageName, trueTextColor), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannableString.setSpan(AbsoluteSizeSpan(trueTextSize.toInt()), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(trueTextColor), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        buffer.append(spannableString)
        val spaceSpannableStr = SpannableString(" ")
        // Only trend "1" or "2" gets an icon, which is why parseInt below cannot fail. Example:
        // with a 40px line height, sharing gives a 32px icon and normal display gives 40px.
        if (trend == "1" || trend == "2") {
            val iconColor = TrendMarker.TrendIcon.colorFor(context, Integer.parseInt(trend))
            // 分享时趋势图标缩小为行高的 0.8 倍
            val sideLength = if (isShare) (height * 0.8f).toInt() else height
            val iconSpan = TrendIconSpan(TrendMarker.TrendIcon.iconFor(context, sideLength, iconColor))
            // The icon sits 4dp from the tag text and leaves 8dp before whatever follows.
            iconSpan.setLeftPadding(DensityUtils.dp(4f))
            iconSpan.setRightPadding(DensityUtils.dp(8f))
            spaceSpannableStr.setSpan(
                iconSpan,
                0,
                spaceSpannableStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spaceSpannableStr.setSpan(
                SpaceSpan(DensityUtils.dp(2f)),
                0,
                spaceSpannableStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        buffer.append(spaceSpannableStr)
        // Text and spacer are built in a separate buffer and appended together, so their spans
        // keep their own ranges.
        stringBuilder.append(buffer)
    }

    /**
     * Output is "@", then the name attribute, then a 4dp gap. The element's own text is not used,
     * so a missing name still yields a bare "@".
     */
    private fun appendMention(
        context: Context,
        stringBuilder: SpannableStringBuilder,
        mentionElement: Element,
        textSize: Float? = null,
        @ColorInt textColor: Int? = null,
        isClick: Boolean = true
    ) {
        val mentionedName = mentionElement.attributes().get("name")
        val memberId = mentionElement.attributes().get("member_id")
        val buffer = SpannableStringBuilder()
        val trueTextSize = textSize ?: DensityUtils.dp(14f).toFloat()
        val trueTextColor = textColor ?: SkinCompatResources.getColor(context, R.color.link_text_color)
        // The "@" is drawn by AtSymbolSpan at the same size and color, and it is outside the click
        // span.
        val spannableAt = SpannableString("@")
        spannableAt.setSpan(
            AtSymbolSpan("@", trueTextSize, trueTextColor),
            0,
            spannableAt.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        buffer.append(spannableAt)

        val spannableString = SpannableString(mentionedName)
        if (isClick) {
            // Only the name part is clickable, and the tap opens the member by memberId.
            spannableString.setSpan(
                MentionClickSpan(context, memberId, trueTextColor),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(
            AbsoluteSizeSpan(trueTextSize.toInt()),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(trueTextColor),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        buffer.append(spannableString)

        val spaceSpannableStr = SpannableString(" ")
        spaceSpannableStr.setSpan(
            SpaceSpan(DensityUtils.dp(4f)),
            0,
            spaceSpannableStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        buffer.append(spaceSpannableStr)
        stringBuilder.append(buffer)
    }

    /**
     * The displayed text is the element's name attribute, not its text content, and the same value
     * is passed to the click span as the tag.
     */
    private fun appendHashtag(
        context: Context,
        stringBuilder: SpannableStringBuilder,
        hashtagElement: Element,
        textSize: Float? = null,
        @ColorInt textColor: Int? = null,
        isClick: Boolean = true
    ) {
        val tag = hashtagElement.attributes().get("name")
        val buffer = SpannableStringBuilder()
        val trueTextSize = textSize ?: DensityUtils.dp(14f).toFloat()
        // The color falls back to the skin link color, like the stock and mention builders.
        val trueTextColor = textColor ?: SkinCompatResources.getColor(context, R.color.link_text_color)

        val spannableString = SpannableString(tag)
        if (isClick) {
            spannableString.setSpan(
                HashtagClickSpan(context, tag, trueTextColor),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(
            AbsoluteSizeSpan(trueTextSize.toInt()),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(trueTextColor),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        buffer.append(spannableString)

        // The trailing space uses SpaceSpan for a fixed 4dp gap, the same as mentions.
        val spaceSpannableStr = SpannableString(" ")
        spaceSpannableStr.setSpan(
            SpaceSpan(DensityUtils.dp(4f)),
            0,
            spaceSpannableStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        buffer.append(spaceSpannableStr)

        stringBuilder.append(buffer)
    }

    /**
     * Does nothing unless the span was built with a FragmentActivity context. Taps on index
     * counters open through LBTopicMakerEngine; all other counters open the stock detail route at
     * position 0 of a one-item id list.
     */
    class StockClickSpan(
        private val context: Context,
        private val counterId: String,
        private val pageName: String?,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            clearHighlight(widget)
            if (context is FragmentActivity) {
                val ids = ArrayList<String>()
                ids.add(counterId)
                // The tracking event id depends on the page name, and taps on any other page are
                // not tracked.
                if (pageName == "80000" || pageName == "20012") {
                    LbTrackerManager.track(pageName, 62, counterId)
                } else if (pageName == "20032") {
                    LbTrackerManager.track(pageName, 5, counterId)
                }
                if (QuoteUtils.isIndex(counterId)) {
                    LBTopicMakerEngine.openStockById(counterId)
                } else {
                    AppRoutes.instance.openStockDetail(0, ids).navigate()
                }

            }
        }

        /**
         * Replaces the default link look with the given color and no underline; the hashtag and
         * mention spans do the same.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    class HashtagClickSpan(private val context: Context, private val tag: String, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            clearHighlight(widget)
            if (context is FragmentActivity && !TextUtils.isEmpty(tag)) {
                // Encoding the tag keeps characters such as spaces or "#" intact inside the route.
                // An empty tag or a context that is not a FragmentActivity makes the tap do
                // nothing.
                AppRoutes.instance.openCommentContainerHashtagByTag(Uri.encode(tag)).navigate()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    class MentionClickSpan(private val context: Context, private val memberId: String, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            clearHighlight(widget)
            // As with hashtags, the tap is ignored unless there is a FragmentActivity context and
            // a non-empty member id.
            if (context is FragmentActivity && !TextUtils.isEmpty(memberId)) {
                UiUtils.showMember(context, memberId)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}

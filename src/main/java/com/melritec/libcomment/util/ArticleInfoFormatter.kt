/*
 * Builds the short text shown with an article: a colored summary of pin label, AI label and source
 * with time, a clickable author line, and plain strings that join source, time and comment count
 * with " · ". It also picks the author's certification text for each detail page type. It tracks a
 * RecyclerView's scroll position across calls in a view tag and posts DynamicTabScrollTopEvent
 * when the list crosses half the screen height.
 */
package com.melritec.libcomment.util

import android.content.Context
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Range
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.event.DynamicTabScrollTopEvent
import com.melritec.common.kotlin.extends_.toTimeMillis
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.uiLib.UserHomePageRouter
import com.melritec.common.utils.AiLabelHelper
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.libcomment.ui.DeleteDrawShapeEvent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import kotlin.Pair
import skin.support.content.res.SkinCompatResources

object ArticleInfoFormatter {

    /**
     * Tag key where dispatchScroll keeps the last out-of-screen Boolean. It is absent until the
     * first qualifying scroll.
     */
    private const val SCROLL_TAG_KEY = -1001
    /**
     * Half the screen height in pixels, read once when the object is first used. For a 2400 px
     * tall screen it is 1200.
     */
    private val SCROLL_THRESHOLD = DensityUtils.getScreenHeight(AppContextHolder.getContext()) / 2

    /**
     * Returns null without a context or article. Parts are appended in a fixed order, each with
     * its own color. Spans are attached only once the whole text exists, since a SpannableString
     * cannot grow.
     */
    fun buildArticleSummary(context: Context?, article: Article?, slug: String?): SpannableString? {
        if (context == null || article == null) return null

        val infoParts = mutableListOf<Pair<ParcelableSpan, Range<Int>>>()
        val tipInfoColor = SkinCompatResources.getColor(context, com.melritec.libcomment.R.color.color_tip_50)
        val textInfoColor = SkinCompatResources.getColor(context, com.melritec.libcomment.R.color.text_color_2)
        val textInfo = StringBuilder()

        // On stock_news the pin label needs pin_from 0; on other slugs any pin shows it. Labels
        // end with a space to separate them from the next part.
        if (slug == "stock_news") {
            if (article.pin && article.pin_from == 0) {
                appendColoredText("${context.getString(com.melritec.libcomment.R.string.news_live_detail_top)} ", tipInfoColor, textInfo, infoParts)
            }
        } else {
            if (article.pin) {
                appendColoredText("${context.getString(com.melritec.libcomment.R.string.news_live_detail_top)} ", tipInfoColor, textInfo, infoParts)
            }
        }

        // The AI label needs both feature flags, one of the two slugs, and a non-empty
        // interpretation.
        val isEnableAiOn = TenantConfigManager.getInstance().isFeatureEnabled("watchlist_portai") &&
                AppConfigManager.getInstance().isFeatureEnabled("social_chatgpt_answer") &&
                (slug == "important_news" || slug == "stock_news")

        if (isEnableAiOn && !article.interpretation.isNullOrEmpty()) {
            val mainColor = SkinCompatResources.getColor(context, com.melritec.libcomment.R.color.front_bg_color_1_reverse)
            appendColoredText("${AiLabelHelper.instance.getLabel()} ", mainColor, textInfo, infoParts)
        }

        // Posts show the flash-news label or their source name, topics show the author name, and
        // anything else has no subtitle.
        val subTitle = when {
            article.isPost -> {
                if (article.isPostFlashNews) {
                    context.getString(com.melritec.libcomment.R.string.news_724)
                } else {
                    article.sourceName
                }
            }
            article.isTopic -> article.author?.name
            else -> ""
        }

        // With subtitle "Source" the text becomes "Source · " plus the formatted time. Time is
        // null only with no subtitle and a null formatter result, and then nothing is appended.
        var time: String? = DateUtils.formatPublishTime(article.published_at.toTimeMillis())
        if (!subTitle.isNullOrEmpty()) time = "$subTitle · $time"
        if (time != null) {
            appendColoredText(time, textInfoColor, textInfo, infoParts)
        }

        val resultString = SpannableString(textInfo)
        infoParts.forEach { (span, range) ->
            resultString.setSpan(span, range.lower, range.upper, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return resultString
    }

    /**
     * Reads the length before and after appending, so the recorded [start, end) range covers
     * exactly the new text. For example, after a 4-character label the next part starts at 4.
     */
    private fun appendColoredText(
        text: String,
        textColor: Int,
        stringBuilder: StringBuilder,
        spanInfoList: MutableList<Pair<ParcelableSpan, Range<Int>>>,
    ) {
        val start = stringBuilder.length
        stringBuilder.append(text)
        val end = stringBuilder.length
        spanInfoList.add(Pair(ForegroundColorSpan(textColor), Range(start, end)))
    }

    /**
     * 格式化「作者 · 时间」信息，作者为空时只显示时间，两者都为空时返回空字符串
     */
    private fun formatAuthorAndTime(author: String?, publishedAt: String?): String {
        // With an author the result is "author · time" even for a null publishedAt, which is then
        // formatted from 0L.
        if (!author.isNullOrEmpty()) {
            return String.format("%s · %s", author, DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L))
        }
        if (!publishedAt.isNullOrEmpty()) {
            return DateUtils.formatPublishTime(publishedAt.toTimeMillis())
        }
        return ""
    }

    /**
     * A tap opens the author's home page, then reports the click to the analytics helper.
     */
    class AuthorClickSpan(
        private val context: Context,
        private val article: Article,
    ) : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            UserHomePageRouter.open(context, article.author)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        /**
         * Replaces the default link color and underline with the skin's text_color_2, resolved
         * from the application context.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = SkinCompatResources.getColor(AppContextHolder.getContext(), com.melritec.libcomment.R.color.text_color_2)
            ds.isUnderlineText = false
        }
    }

    /**
     * 构建作者行信息：用户名 · 发布时间
     */
    fun buildAuthorLine(context: Context?, article: Article?): SpannableStringBuilder? {
        if (context == null || article == null) return null

        val builder = SpannableStringBuilder()

        // 用户名（可点击，跳转主页）
        val authorName = article.author?.name
        // Name and separator are added only for a non-empty name, so an article without an author
        // yields just the time. Taps reach the span only if the TextView has a movement method
        // that handles links.
        if (!authorName.isNullOrEmpty()) {
            val clickableName = AuthorClickSpan(context, article)
            val span = SpannableString(authorName)
            span.setSpan(clickableName, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(span)
            builder.append(" · ")
        }

        // 发布时间
        builder.append(DateUtils.formatPublishTime(article.published_at.toTimeMillis()))

        return builder
    }

    /**
     * 格式化「来源/作者 · 时间」信息
     * 规则：两者都有 → "来源 · 时间"；只有一个 → 仅显示该字段
     *
     * @param sourceName 新闻来源 / 作者名称
     * @param publishedAt ISO8601 发布时间
     * @return 格式化后的字符串，两者都为空时返回 null
     */
    fun formatSourceAndTime(sourceName: String?, publishedAt: String?): String? {
        return when {
            // TextUtils.isEmpty treats null and "" alike, and each branch runs only after the
            // earlier ones failed. So (null, "") gives null and ("Source", null) gives "Source".
            !TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(publishedAt) ->
                String.format("%s · %s", sourceName, DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L))
            !TextUtils.isEmpty(sourceName) -> sourceName
            !TextUtils.isEmpty(publishedAt) -> DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L)
            else -> null
        }
    }

    /**
     * 格式化「时间 · 来源」信息
     * 规则：两者都有 → "时间 · 来源"；只有一个 → 仅显示该字段
     *
     * @param publishedAt ISO8601 发布时间
     * @param sourceName  新闻来源
     * @return 格式化后的字符串，两者都为空时返回 null
     */
    fun formatTimeAndSource(publishedAt: String?, sourceName: String?): String? {
        return when {
            !TextUtils.isEmpty(publishedAt) && !TextUtils.isEmpty(sourceName) ->
                String.format("%s · %s", DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L), sourceName)
            !TextUtils.isEmpty(publishedAt) -> DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L)
            !TextUtils.isEmpty(sourceName) -> sourceName
            else -> null
        }
    }

    /**
     * 格式化「时间 · 评论数」摘要字段
     * 规则：功能"news_topic_comment"关闭时只展示时间（无时间时为空字符串）；
     *       开启时，评论数 > 0 则拼接评论数；评论数 > 1 且为英文时用复数形式。
     *
     * @param publishedAt   原始发布时间（ISO8601）
     * @param commentsCount 评论数
     * @return 格式化后的字符串，功能开启且既无时间又无评论时返回 null
     */
    fun formatCommentSummary(publishedAt: String?, commentsCount: Int): String? {
        // With the flag off the count is ignored and the result is never null, only "" when there
        // is no time.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment")) {
            return if (!publishedAt.isNullOrEmpty()) {
                DateUtils.formatPublishTime(publishedAt.toTimeMillis())
            } else ""
        }
        val ctx = AppContextHolder.getContext()
        var commentText = ctx.getString(com.melritec.libcomment.R.string.comment_comment_text)
        // The "s" is added only for English and a count above 1, so a count of 1 stays singular.
        // The text goes straight into the format pattern.
        if (commentsCount > 1 && LanguageUtils.isEnglish()) {
            commentText += "s"
        }
        // With a time, count 3 gives "<time> · 3 " plus the text and count 0 gives the time alone.
        // Without a time, count 2 gives "2 " plus the text and count 0 gives null.
        return when {
            !TextUtils.isEmpty(publishedAt) && commentsCount > 0 ->
                String.format("%s · %d $commentText", DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L), commentsCount)
            !TextUtils.isEmpty(publishedAt) ->
                DateUtils.formatPublishTime(publishedAt?.toTimeMillis() ?: 0L)
            commentsCount > 0 ->
                String.format("%d $commentText", commentsCount)
            else -> null
        }
    }

    /**
     * 获取文章作者的认证简介文本
     * 规则：
     * 1. 虚拟号且不在 Media 详情页 → 使用 post_source 的名称
     * 2. DeleteDrawShapeEvent 判定的详情页类型、TopicStockDetail、HotConcept → 不显示认证简介
     * 3. 其他情况 → 使用作者认证信息
     *
     * @param item 文章实体
     * @param inDetailType 当前所在详情页类型
     * @return 认证简介文本，无认证时返回 null
     */
    fun getCertificationBrief(item: Article, inDetailType: String): String? {
        val author = item.author
        // Order matters: the virtual check runs first, so a virtual author on TopicStockDetail
        // still gets the post_source name. A virtual author on Media falls through to the later
        // checks.
        return if (author != null && author.isVirtual && inDetailType != "Media") {
            // 虚拟号显示 post_source 名称（Media 详情页除外）
            item.post_source?.name
        } else if (DeleteDrawShapeEvent.hidesCertification(inDetailType) ||
            inDetailType == "TopicStockDetail" ||
            inDetailType == "HotConcept"
        ) {
            // 这些详情页不显示认证简介
            null
        } else {
            // 其他情况使用作者认证信息
            item.author?.certification_bref
        }
    }

    // ==================== 滚动监听封装 ====================

    /**
     * 根据滚动状态分发 DynamicTabScrollTopEvent
     * 从 RecyclerView 的 tag 存储上一次状态，避免重复发送相同事件
     *
     * @param recyclerView   目标 RecyclerView
     * @param dy             滚动方向，>0 向下，<0 向上
     * @param forcePostEvent 是否强制通知一次当前状态
     */
    @JvmOverloads
    fun dispatchScroll(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean? = false) {
        // A null RecyclerView does nothing. Since the tag starts absent, the first qualifying
        // scroll only records a state. Events are posted only when the state flips from a known
        // opposite value.
        recyclerView?.let { rv ->
            val isLastOutOfScreen = rv.getTag(SCROLL_TAG_KEY) as? Boolean
            val scrollOffset = rv.computeVerticalScrollOffset()

            when {
                // For example, with threshold 1200, a stored false, dy 30 and offset 1300, this
                // posts 1 and stores true. Scrolls that match no branch, such as scrolling down
                // while still under the threshold, leave the tag as it was.
                dy > 0 && scrollOffset > SCROLL_THRESHOLD -> {
                    if (isLastOutOfScreen == false) {
                        // true 显示
                        EventBusHelper.post(
                            DynamicTabScrollTopEvent(1)
                        )
                    }
                    rv.setTag(SCROLL_TAG_KEY, true)
                }

                dy < 0 && scrollOffset < SCROLL_THRESHOLD -> {
                    if (isLastOutOfScreen == true) {
                        //false  隐藏
                        EventBusHelper.post(
                            DynamicTabScrollTopEvent(2)
                        )
                    }
                    rv.setTag(SCROLL_TAG_KEY, false)
                }

                // A zero dy at offset 0, the very top of the list, is treated like scrolling back
                // up.
                dy == 0 && scrollOffset == 0 -> {
                    if (isLastOutOfScreen == true) {
                        //false  隐藏
                        EventBusHelper.post(
                            DynamicTabScrollTopEvent(2)
                        )
                    }
                    rv.setTag(SCROLL_TAG_KEY, false)
                }
            }

            // 强制通知一次当前状态
            if (forcePostEvent == true) {
                // Runs after the branch above, so one call can post twice. An offset exactly at
                // the threshold counts as not out of screen, and a null forcePostEvent acts as
                // false.
                val isOutOfScreen = scrollOffset > SCROLL_THRESHOLD
                rv.setTag(SCROLL_TAG_KEY, isOutOfScreen)
                EventBusHelper.post(
                    DynamicTabScrollTopEvent(
                        if (isOutOfScreen) 1
                        else 2
                    )
                )
            }
        }
    }
}

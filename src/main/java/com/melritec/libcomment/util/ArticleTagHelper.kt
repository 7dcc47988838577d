/*
 * Builds display decorations for article and topic content. It prepends clickable featured and pin
 * labels to a title, and copies TopicTarget or LiveEntity fields into StockListInfo and LiveModel
 * objects. It also assembles the footer tag row of subject, collection and container/hashtag
 * items. The footer row is built in one of two ways: bindArticleTags pushes items into a
 * TopicSourceTailView through the private helpers, while buildArticleTags returns a similar list
 * formatted with the application context. Both keep the order subject, collections, containers. No
 * state is held between calls.
 */
package com.melritec.libcomment.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import appcontext.AppContextHolder
import com.melritec.android.libui.span.TopicSpans
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.TopicTarget
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.android.mdnews.export.entity.LiveSettingEntity
import com.melritec.common.global.entity.LiveModel
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.utils.track.TrackInfo
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.widget.TopicSourceTailModel
import com.melritec.libcomment.ui.widget.TopicSourceTailView

/**
 * @formatter:off
 * desc: 文章标签辅助类 - 统一处理标签插入通用逻辑
 *
 * @formatter:on
 */
object ArticleTagHelper {

    /**
     * 为标题Spannable添加精选/置顶等标签Span
     * @param context Context
     * @param isInFeeds 是否在信息流中（置顶标签仅在信息流中添加）
     * @param allText 原始标题Spannable
     * @param isChoice 是否精选
     * @param choiceTitle 精选标签文字（如"精选"）
     * @param isPin 是否置顶
     * @return 添加标签后的Spannable
     */
    @JvmStatic
    fun addTagSpans(
        context: Context,
        isInFeeds: Boolean,
        allText: Spannable,
        isChoice: Boolean,
        choiceTitle: String?,
        isPin: Boolean
    ): Spannable {
        // With neither flag set, the same Spannable instance is returned, not a copy.
        if (!isChoice && !isPin) {
            return allText
        }
        // Works on a copy so the caller's Spannable is never modified.
        val builder = SpannableStringBuilder(allText)
        // Each call inserts at index 0, so a later label appears before an earlier one. With both
        // a featured and a pin label the result reads "pin featured title".
        fun append(text: String) {
            val choiceSpanText = SpannableString(text)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's edges out of it, so the
            // following space stays unstyled.
            choiceSpanText.setSpan(
                TopicSpans.LinkSpan(context)
                    .setText(text)
                    .build(),
                0,
                choiceSpanText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.insert(0, choiceSpanText)
            // The space goes right after the just-inserted label. For a two-character label on
            // "Title", the builder first holds the label followed by "Title", then a space is
            // inserted at index 2.
            builder.insert(choiceSpanText.length, " ")
        }
        // A non-empty custom title wins. A null or empty one falls back to the string resource.
        if (isChoice && !choiceTitle.isNullOrEmpty()) {
            append(choiceTitle)
        } else if (isChoice) {
            append(context.getString(R.string.comment_original_type_featured))
        }
        // Pin is only shown in feeds. Outside feeds, a pinned but unfeatured title comes back as
        // an unchanged copy.
        if (isInFeeds && isPin) {
            append(context.getString(R.string.comment_feed_tag_pin))
        }
        return builder
    }

    /**
     * 将 TopicTarget 转换为 StockListInfo
     */
    @JvmStatic
    fun toStockListInfo(target: TopicTarget?): StockListInfo {
        // A null target yields an empty StockListInfo, so callers never receive null.
        return target?.let {
            StockListInfo().apply {
                id = it.id
                status = it.status
                name = it.name
                description = it.description
                cover = it.cover
                stocks_count = it.stocks_count
                subscribers_count = it.subscribers_count
                created_at = it.created_at
                chg = it.chg
                this_year_chg = it.this_year_chg
                creator = it.creator
            }
        } ?: StockListInfo()
    }

    /**
     * 将 TopicTarget 转换为 LiveModel
     */
    @JvmStatic
    fun toLiveModel(target: TopicTarget?): LiveModel? {
        // Unlike toStockListInfo, a null target returns null here.
        target ?: return null
        return LiveModel().apply {
            // The settings JSON is parsed first. show_cover_title is only assigned when parsing
            // yields a non-null entity, otherwise the model default remains.
            val entity = JsonUtils.fromJson(target.setting, LiveSettingEntity::class.java)
            try {
                // An exception thrown while assigning id is printed, and the remaining fields are
                // still copied.
                id = target.id
            } catch (e: Exception) {
                e.printStackTrace()
            }
            title = target.title
            description = target.description
            // The L suffix makes these products Long. For example, started_at 90 becomes 90000.
            started_at = target.started_at * 1000L
            duration = target.duration * 1000L
            cover = target.cover
            status = target.status
            user = target.user
            publish_status = target.publish_status
            red_envelop_flag = target.isRed_envelop_flag
            entity?.let { show_cover_title = it.isShow_cover_title }
        }
    }

    /**
     * publish_status is taken from entity.status, show_cover_title is forced to false, and
     * red_envelop_flag is left at its default.
     */
    @JvmStatic
    fun liveEntityToModel(entity: LiveEntity?): LiveModel? {
        entity ?: return null
        return LiveModel().apply {
            id = entity.id
            title = entity.title
            description = entity.description
            started_at = entity.started_at * 1000L
            duration = entity.duration * 1000L
            cover = entity.cover
            status = entity.status
            user = entity.user
            publish_status = entity.status
            show_cover_title = false
        }
    }

    // ==================== 私有标签桥接方法 ====================

    /**
     * 构建集合标签（仅非文章列表时添加）
     */
    private fun addCollectionTags(tailView: TopicSourceTailView,  article: Article) {
        // Returns before touching the view when there are no collections. The !! below relies on
        // this check.
        if (CollectionUtils2.isEmpty(article.collections)) return

        // A missing author gives every collection item an empty creator id.
        val authorId = article.author?.member_id ?: ""
        val lbTopicTags = mutableListOf<TopicSourceTailModel>()

        article.collections!!.forEach { collection ->
            val (topicId, title) = collection
            lbTopicTags.add(
                TopicSourceTailModel(
                    type = "Collection",
                    id = topicId,
                    name = title.orEmpty(),
                    collectionCreatorId = authorId,
                    parentUrl = null
                )
            )
        }

        // All collection items are handed to the view in one addItems call.
        tailView.addItems(lbTopicTags)
    }

    /**
     * 构建容器/标签（Container/Hashtag）
     */
    private fun addContainerTags(
        tailView: TopicSourceTailView,
        article: Article,
        isInFeeds: Boolean,
        trackInfo: TrackInfo? = null
    ) {
        if (CollectionUtils2.isEmpty(article.containers)) return

        val lbTopicTags = mutableListOf<TopicSourceTailModel>()

        article.containers!!.forEach {
            // Entries with an empty title are skipped before any formatting.
            if (TextUtils.isEmpty(it.title)) return@forEach

            val name = LBTopicMakerEngine.formatTopic(tailView.context, it.title).toString()
            // isContainer is checked first, so an entry that also has a hashtag_id becomes a
            // Container keyed by it.id. Entries with neither are dropped. Ellipsizing is requested
            // only in feeds.
            when {
                it.isContainer -> {
                    lbTopicTags.add(
                        TopicSourceTailModel(
                            type = "Container",
                            id = it.id,
                            name = name,
                            hot_type = it.hot_type,
                            needEllipsize = isInFeeds
                        )
                    )
                }
                !TextUtils.isEmpty(it.hashtag_id) -> {
                    lbTopicTags.add(
                        TopicSourceTailModel(
                            type = "Hashtag",
                            id = it.hashtag_id,
                            name = name,
                            hot_type = it.hot_type,
                            needEllipsize = isInFeeds
                        )
                    )
                }
                else -> {
                    //其他不处理
                }
            }
        }

        // trackInfo is passed along only with container and hashtag items, not with subject or
        // collection items.
        tailView.addItems(lbTopicTags, trackInfo)
    }

    /**
     * 构建知识分类
     */
    private fun addSubjectTag(tailView: TopicSourceTailView, article: Article, isInFeeds: Boolean) {
        // The subject tag is never shown inside feeds.
        if (isInFeeds) return

        // Both subject id and name must be non-empty, yet the displayed name comes from
        // article.unitSubjectName.
        if (article.subject != null && !TextUtils.isEmpty(article.subject!!.id)
            && !TextUtils.isEmpty(article.subject!!.name)
        ) {
            tailView.addItem(
                TopicSourceTailModel(
                    type = "Subject",
                    id = article.subject!!.id,
                    name = article.unitSubjectName,
                    collectionCreatorId = null,
                    parentUrl = article.subject!!.parent_url
                )
            )
        }
    }

    // ==================== 文章底部标签 ====================

    /**
     * 构建文章底部标签（知识库 > 集合 > 聚合/标签）
     * @param trackInfo 点击聚合标签时用于打点的扩展参数
     */
    @JvmStatic
    fun bindArticleTags(tailView: TopicSourceTailView, article: Article?, isInFeeds: Boolean, isInArticleCollection: Boolean, trackInfo: TrackInfo? = null) {
        // A null article leaves the view untouched.
        if (article == null) return

        if (isInFeeds) {
            // In feeds the first item is indented by 64dp, converted to pixels. This is set before
            // any items are added.
            tailView.setFirstItemMarginLeft(DensityUtils.dp2px(64f))
        }

        // 知识分类
        addSubjectTag(tailView, article, isInFeeds)

        // 集合
        if (!isInArticleCollection) {
            // Collection tags are left out when the article is already shown inside a collection.
            addCollectionTags(tailView, article)
        }

        // 聚合/标签
        addContainerTags(tailView, article, isInFeeds, trackInfo)
    }

    /**
     * 构建文章底部标签列表
     */
    fun buildArticleTags(article: Article?, isInFeeds: Boolean, isInArticleCollection: Boolean): List<TopicSourceTailModel>? {
        // A null article yields null. A non-null article with nothing to show yields an empty list
        // instead.
        if (article == null) {
            return null
        }

        val lbTopicTags = mutableListOf<TopicSourceTailModel>()

        // 知识库
        if (!isInFeeds && article.subject != null && article.subject!!.isAvailable) {
            // Unlike addSubjectTag, inclusion here depends on subject.isAvailable rather than on
            // id and name checks.
            lbTopicTags.add(
                TopicSourceTailModel(
                    type = "Subject",
                    id = article.subject!!.id,
                    name = article.unitSubjectName,
                    collectionCreatorId = null,
                    parentUrl = article.subject!!.parent_url
                )
            )
        }

        // 集合
        if (!isInArticleCollection && !CollectionUtils2.isEmpty(article.collections)) {
            // Same creator-id rule as addCollectionTags: a missing author gives an empty string.
            val authorId = article.author?.member_id ?: ""
            article.collections!!.forEach {
                val (topicId, title) = it
                lbTopicTags.add(
                    TopicSourceTailModel(
                        type = "Collection",
                        id = topicId,
                        name = title.orEmpty(),
                        collectionCreatorId = authorId,
                        parentUrl = null
                    )
                )
            }
        }

        // 容器/标签
        if (!CollectionUtils2.isEmpty(article.containers)) {
            article.containers!!.forEach {
                if (TextUtils.isEmpty(it.title)) return@forEach
                // No view is available here, so the application context formats the title.
                // needEllipsize is not passed, so the model's default applies.
                val name = LBTopicMakerEngine.formatTopic(AppContextHolder.getContext(), it.title).toString()
                when {
                    it.isContainer -> {
                        lbTopicTags.add(TopicSourceTailModel(
                            type = "Container", id = it.id, name = name, hot_type = it.hot_type
                        ))
                    }
                    !TextUtils.isEmpty(it.hashtag_id) -> {
                        lbTopicTags.add(TopicSourceTailModel(
                            type = "Hashtag", id = it.hashtag_id, name = name, hot_type = it.hot_type
                        ))
                    }
                    else -> {
                        //其他不处理
                    }
                }
            }
        }
        // Items are in the order subject, collections, containers/hashtags, matching
        // bindArticleTags.
        return lbTopicTags
    }
}

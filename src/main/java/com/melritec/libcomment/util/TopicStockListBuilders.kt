package com.melritec.libcomment.util

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicPinnedWrapper
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.common.global.entity.Stock
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel
import com.melritec.common.utils.track.TrackInfo
import com.melritec.libcomment.ui.view.PinnedHeaderModel
import com.melritec.libcomment.ui.view.topic.TopicItemActionBottomModel
import com.melritec.libcomment.ui.view.topic.TopicItemContentPostModel
import com.melritec.libcomment.ui.view.topic.TopicItemOutLinkNewModel
import visibility.VisibilityListener

/** The featured entries that can show something: those with at least one target. */
fun filterValid(list: List<TopicActivityFeatured>?): List<TopicActivityFeatured> =
    list.orEmpty().filter { !it.targets.isNullOrEmpty() }

/**
 * Adds a post of a stock's list: its content (a tap goes to articleListener), a shared link's
 * card, then its action row with the like and comment counts. The row's visibility goes to
 * visibilityListener with its position.
 */
fun EpoxyController.addArticleItem(
    article: Article,
    position: Int,
    pvTag: String? = null,
    stock: Stock? = null,
    articleListener: View.OnClickListener? = null,
    visibilityListener: ArticleVisibilityListener? = null,
    track: TrackInfo? = null,
    inFeeds: Boolean = true,
) {
    val key = "stock_article_${pvTag.orEmpty()}_${article.id}"
    TopicItemContentPostModel()
        .id(key)
        .setData(article)
        .setInFeeds(inFeeds)
        .viewClickListener { view -> articleListener?.onClick(view) }
        .onVisibilityStateChanged { _, _, state ->
            if (state == VisibilityState.VISIBLE) visibilityListener?.onVisibilityChanged(position, article, true)
            else if (state == VisibilityState.INVISIBLE) visibilityListener?.onVisibilityChanged(position, article, false)
        }
        .let { add(it) }
    if (article.isOutLink) {
        TopicItemOutLinkNewModel()
            .id("${key}_link")
            .setData(article)
            .let { add(it) }
    }
    TopicItemActionBottomModel()
        .id("${key}_action_bottom")
        .data(article)
        .setInFeeds(inFeeds)
        .let { add(it) }
}

/** A line under the entries of a list index (-1: the entries above all posts). */
fun EpoxyController.addDivider(position: Int) {
    CommonSplitLineViewModel()
        .setKey("stock_article_divider_$position")
        .setLayoutMarginStart(16)
        .setLayoutMarginEnd(16)
        .let { add(it as CommonSplitLineViewModel) }
}

/** Adds the featured boxes placed at position (-1: every entry, above all posts); returns how many were added. */
fun EpoxyController.addFeaturedItems(position: Int, featured: List<TopicActivityFeatured>): Int =
    addFeaturedBoxes(position, featured)

/**
 * Adds the pinned block when position is its place: a header that folds it (expandListener gets
 * the new state) and, unfolded, its posts (their visibility goes to visibilityListener; exposure
 * is told each post once it shows, with the block's number). Returns whether the block was placed.
 */
fun EpoxyController.addPinnedItems(
    position: Int,
    pinned: TopicPinnedWrapper?,
    exposure: ((Article, Int?) -> Unit)?,
    visibilityListener: VisibilityListener<Article>?,
    expandListener: ((Boolean) -> Unit)?,
): Boolean {
    if (pinned == null || pinned.articles.isNullOrEmpty() || position != pinned.position) return false
    PinnedHeaderModel()
        .setKey("stock_pinned_header_${pinned.position}")
        .setExpand(pinned.isExpand)
        .setExpandListener(expandListener)
        .let { add(it) }
    if (!pinned.isExpand) return true
    pinned.articles.orEmpty().forEachIndexed { index, article ->
        TopicItemContentPostModel()
            .id("stock_pinned_${pinned.position}_${article.id}")
            .setData(article)
            .setInFeeds(true)
            .onVisibilityStateChanged { _, _, state ->
                if (state == VisibilityState.VISIBLE) {
                    visibilityListener?.onVisibilityChanged(index, article, true)
                    exposure?.invoke(article, pinned.position + 1)
                }
            }
            .let { add(it) }
    }
    return true
}

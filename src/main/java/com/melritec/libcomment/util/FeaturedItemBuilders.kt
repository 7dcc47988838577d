package com.melritec.libcomment.util

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import appcontext.AppContextHolder
import com.airbnb.epoxy.ModelCollector
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdcomment.export.inter.ArticleVisibilityListener
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.TrackInfo
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.TopicActivityFeaturedItem
import com.melritec.libcomment.ui.fragment.ArticleClickListener
import com.melritec.libcomment.ui.view.topic.TopicItemActionBottomModel
import com.melritec.libcomment.ui.view.topic.TopicItemContentPostModel
import com.melritec.libcomment.ui.view.topic.TopicItemOutLinkNewModel

/** Whether an activity entry has something a feed can show (a post). */
fun TopicActivityFeaturedItem.isFeaturedItem(): Boolean = article != null

/**
 * Adds an activity entry's post to a feed (TopicItemContentPostModel, its text cut to the feed's
 * lines; a shared link's card; then its action row with the like and comment counts): a tap
 * on the post tells clickListener and opens the post; the post's visibility goes to
 * visibilityListener with its index. The keys hold the kind, so that a filter change builds new
 * rows.
 */
fun ModelCollector.addFeaturedItem(
    item: TopicActivityFeaturedItem,
    index: Int,
    inFeeds: Boolean,
    visibilityListener: ArticleVisibilityListener?,
    clickListener: ArticleClickListener?,
    kindKey: String,
    trackInfo: TrackInfo?
) {
    val article = item.article ?: return
    TopicItemContentPostModel()
        .id("topic_item_${kindKey}_${index}_${article.id}")
        .setData(article)
        .setInFeeds(inFeeds)
        .viewClickListener { view ->
            clickListener?.onArticleClick(article)
            AppRoutes.instance.openNewsDetail(article.id, article.content_via, article.source_url).navigate(view.context)
        }
        .onVisibilityStateChanged { _, _, state ->
            if (state == VisibilityState.VISIBLE) visibilityListener?.onVisibilityChanged(index, article, true)
            else if (state == VisibilityState.INVISIBLE) visibilityListener?.onVisibilityChanged(index, article, false)
        }
        .let { add(it) }
    if (article.isOutLink) {
        TopicItemOutLinkNewModel()
            .id("topic_item_${kindKey}_${index}_${article.id}_link")
            .setData(article)
            .let { add(it) }
    }
    TopicItemActionBottomModel()
        .id("topic_item_${kindKey}_${index}_${article.id}_action_bottom")
        .data(article)
        .setInFeeds(inFeeds)
        .let { add(it) }
}

fun ModelCollector.addTopSpace(
    index: Int?, extraKey: String? = null
) {
    val spaceHeight = AppContextHolder.get()
        .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
    // A null extraKey adds nothing to the key, but a null index is written as "null", giving
    // "null_top_space". Index 2 with extraKey "a" gives "a2_top_space".
    SpaceEpoxyModel()
        .setKey("${extraKey ?: ""}${index}_top_space")
        .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, spaceHeight))
        .let { add(it) }
}

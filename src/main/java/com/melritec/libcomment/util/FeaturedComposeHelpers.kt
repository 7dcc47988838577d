package com.melritec.libcomment.util

import android.view.View
import com.airbnb.epoxy.ModelCollector
import com.google.gson.Gson
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.VisibleListener
import com.melritec.common.global.entity.Stock
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.track.TrackInfo
import com.melritec.libcomment.entity.TopicActivityFeaturedItem
import com.melritec.libcomment.ui.view.ArticleItemModel
import com.melritec.libcomment.ui.view.LiveItemModel
import com.melritec.libcomment.ui.view.topic.TopicItemActionBottomModel

/** A copy of the post with its top-story mark and place. */
fun Article.copy(isTop: Boolean, rank: Int): Article =
    Gson().fromJson(Gson().toJson(this), Article::class.java).also {
        it.isTop = isTop
        it.rank = rank
    }

/** Adds a post of a feed: its row, then (showActionBottom) its action row. */
object ArticleComposeHelper {
    fun addArticle(
        collector: ModelCollector, id: String, article: Article, position: Int?, showTopicStockView: Boolean,
        showAddToCollection: Boolean, showActionBottom: Boolean, inDetailType: String, sourceId: String,
        shareStock: Stock?, clickListener: View.OnClickListener?, visibleListener: VisibleListener?,
        onUninterestedListener: ArticleDraftHolder.OnFeaturedStockSelectedListener?, trackInfo: TrackInfo?
    ) {
        collector.add(ArticleItemModel().setKey(id).setArticle(article).setClickListener(clickListener)
            .setVisibleListener(visibleListener))
        if (showActionBottom) {
            collector.add(TopicItemActionBottomModel().id("${id}_action_bottom").data(article))
        }
    }
}

/** Adds an activity entry of a member's feed: a post (as ArticleComposeHelper) or a live, whose tap opens it. */
object OrderComposeHelper {
    fun addFeaturedArticle(
        collector: ModelCollector, id: String, article: Article, recommendStocks: List<Stock>?, position: Int?,
        showTopicStockView: Boolean, showAddToCollection: Boolean, showActionBottom: Boolean, inDetailType: String,
        sourceId: String, shareStock: Stock?, clickListener: View.OnClickListener?, visibleListener: VisibleListener?,
        onUninterestedListener: ArticleDraftHolder.OnFeaturedStockSelectedListener?, customClickMore: Boolean
    ) {
        ArticleComposeHelper.addArticle(collector, id, article, position, showTopicStockView, showAddToCollection,
            showActionBottom, inDetailType, sourceId, shareStock, clickListener, visibleListener, onUninterestedListener, null)
    }

    fun addFeaturedLive(collector: ModelCollector, item: TopicActivityFeaturedItem, position: Int?) {
        val live = item.live ?: return
        collector.add(LiveItemModel().setId("featured_live_${position}_${live.id}").setLiveId(live.id).setTitle(live.title)
            .setClickListener { if (!live.isDeleted) AppRoutes.instance.openNewsLiveDetail(live.id).navigate(it.context) })
    }
}

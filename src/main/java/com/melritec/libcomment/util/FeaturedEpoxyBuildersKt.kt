/*
 * Builds Epoxy list models for the feed, article lists and detail pages, and adds them to a
 * ModelCollector. addFeaturedBoxes reads each TopicActivityFeatured's type string and sends it to
 * one of the box builders. Most box builders collect usable targets first and return early when
 * none remain, so they never add a header or gap with nothing under it. Many builders add a
 * content model, then spacing, then a separator. Each model key is built from the box type, the
 * position, and item or prefix ids, so keys stay distinct within one list. Several builders also
 * check tenant feature flags through TenantConfigManager to choose which models to add.
 */
package com.melritec.libcomment.util

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import appcontext.AppContextHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.CollectionInfo
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicPinnedWrapper
import com.melritec.android.mdcomment.export.entity.TopicStockSecurity
import com.melritec.android.mdcomment.export.util.ArticleTrackHelper
import com.melritec.android.mdcomment.export.inter.ItemClickListener
import com.melritec.android.mdcomment.export.inter.VisibleListener
import com.melritec.android.mdcomment.export.uilib.widget.ShareListItemModel
import com.melritec.android.mdcomment.export.uilib.widget.SocialAdBannerModel
import com.melritec.common.global.entity.LiveModel
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.global.entity.User
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.toIntSafely
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.FeaturedCarouselModel
import com.melritec.common.uiLib.epoxy.JellyCarouselLayoutViewModel
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.TrackInfo
import com.melritec.core.uitls.CollectionUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.entity.TopicActivityFeaturedItem
import com.melritec.libcomment.ui.view.ArticleCarouselModel
import com.melritec.libcomment.ui.view.ArticleHorizontalModel
import com.melritec.libcomment.ui.view.ArticleItemModel
import com.melritec.libcomment.ui.view.ArticleListHeaderModel
import com.melritec.libcomment.ui.view.ArticleWithActionsModel
import com.melritec.libcomment.ui.view.CollectionCardModel
import com.melritec.libcomment.ui.view.CommentContainerModel
import com.melritec.libcomment.ui.view.CommentItemModel
import com.melritec.libcomment.ui.view.CommentMoreModel
import com.melritec.libcomment.ui.view.ContainerModel
import com.melritec.libcomment.ui.view.ContainersListModel
import com.melritec.libcomment.ui.view.EmptyArticleModel
import com.melritec.libcomment.ui.view.FeaturedArticleListModel
import com.melritec.libcomment.ui.view.FeaturedHeaderModel
import com.melritec.libcomment.ui.view.FeaturedSecurityModel
import com.melritec.libcomment.ui.view.HotEventContainerModel
import com.melritec.libcomment.ui.view.HotEventHeaderModel
import com.melritec.libcomment.ui.view.HotEventTailModel
import com.melritec.libcomment.ui.view.HotThemeModel
import com.melritec.libcomment.ui.view.IpoDynamicModel
import com.melritec.libcomment.ui.view.LiveItemModel
import com.melritec.libcomment.ui.view.PinnedHeaderModel
import com.melritec.libcomment.ui.view.PinnedItemModel
import com.melritec.libcomment.ui.view.StockArticleItemModel
import com.melritec.libcomment.ui.view.TopicContainerListModel
import com.melritec.libcomment.ui.view.TopicContainerModel
import com.melritec.libcomment.ui.view.UserTopicModel
import com.melritec.libcomment.ui.view.topic.TopicItemActionBottomModel
import com.melritec.libcomment.ui.widget.LikesViewModel
import event.TargetTrackEvent
import eventbus.EventBusHelper
import kotlin.math.roundToInt
import visibility.VisibleChangedListener

/**
 * Adds the featured article list for a "TopNewsBox" entry, with no header and no bottom gap; the
 * visible listener is passed to the list model.
 */
private fun ModelCollector.addTopNewsBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        visibleListener: VisibleChangedListener<Any>? = null) {
    // Stops at once when targets is null. An empty list passes this check and is caught later by
    // the empty-articles check.
    featuredData.targets ?: return
    // Each target's article goes into the list as a copy with isTop set to true and rank set to 0.
    // Targets that carry no article are skipped.
    val articles = mutableListOf<Article>().apply {
        featuredData.targets?.forEach {
            it.article?.let { article ->
                this.add(
                    article.copy(
                            isTop = true,
                            rank = 0))
            }
        }
    }

    if (articles.isEmpty()) return

    // For example, type "TopNewsBox" at position 3 gives the key "featured_TopNewsBox_3". The same
    // key pattern is used by the news, people and carousel boxes, and the type keeps them apart.
    val key = "featured_${featuredData.type}_$position"

    // Article list
    FeaturedArticleListModel()
        .setKey(key)
        .setArticles(articles)
        .setVisibleChangedListener(visibleListener)
        .let { add(it) }
}

/**
 * Adds a "PeopleBox" section in this order: header, a carousel of user cards, a bottom space and
 * an 8dp gap. The paddings default to -1 and are passed to the header unchanged.
 */
fun ModelCollector.addPeopleBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        noInterestingListener: ((String) -> Unit)? = null,
        pageName: String? = null,
        paddingTop: Int = -1,
        paddingBottom: Int = -1
) {
    featuredData.targets ?: return
    val userTopicModels = mutableListOf<UserTopicModel>().apply {
        // A target makes a card only if it has both a user and at least one topic security, and
        // only the first security is used. The index given to setPosition is the target's index in
        // the full list, so skipped targets leave gaps in the numbering.
        featuredData.targets?.forEachIndexed { index, target ->
            target.user ?: return@forEachIndexed
            val trend = target.topic_securities?.firstOrNull() ?: return@forEachIndexed
            val user = target.user ?: return@forEachIndexed
            // The target's own remark is used when it is non-empty; otherwise the user's profile
            // description is used.
            val description = if (target.remark.isNullOrEmpty()) {
                user.description
            } else {
                target.remark
            }
            add(UserTopicModel()
                .setId("user_${user.member_id}")
                .setPageName(pageName)
                .setUser(user)
                .setDescription(description)
                .setLastTopicDescription(target.last_topic_description)
                .setYearTopicsCount(trend.year_topics_count)
                .setCounterId(trend.counter_id)
                .setSecurityTrends(trend.security_trends)
                .setPosition(index)
                .setNoInterestingListener(noInterestingListener))
        }
    }

    if (userTopicModels.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    
    // Show header
    addFeaturedHeader(position, featuredData, paddingTop, paddingBottom)
    
    // People carousel
    FeaturedCarouselModel()
        .setKey(key)
        .setNumViewsToShowOnScreen(if (userTopicModels.size > 1) 1.2f else 1f)
        .setModels(userTopicModels)
        .let { add(it) }
    
    // Bottom space
    val bottomSpaceHeight = AppContextHolder.get()
        .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
    // The space height comes from a dimension resource, so it is in pixels. The 8dp gap after it
    // gets its own key suffix.
    SpaceEpoxyModel()
        .setKey(key + "_bottom_space")
        .setLayoutParams(EpoxyLayoutParams(
            MATCH_PARENT, bottomSpaceHeight))
        .let { add(it) }
    
    // Bottom line
    addBottomGap(key + "_bottom_line", true, 8.dp())
}

/**
 * Adds one header, content and tail group for each target that has articles, so a single
 * "HotEventsBox" entry can produce several groups.
 */
private fun ModelCollector.addHotEventsBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        visibleListener: VisibleChangedListener<Any>? = null) {
    // The target index is part of the key, so groups from the same entry and position stay
    // distinct. For example, type "HotEventsBox", position 2, index 1 gives
    // "hot_event_HotEventsBox_2_1".
    featuredData.targets.orEmpty().forEachIndexed { targetsIndex, item ->
        val key = "hot_event_${featuredData.type}_${position}_$targetsIndex"
        
        val articles = mutableListOf<Article>().apply {
            item.articles?.forEach {
                this.add(it)
            }
        }
        // A target with null or empty articles adds nothing and the loop moves on to the next
        // target.
        if (articles.isEmpty()) return@forEachIndexed
        
        HotEventHeaderModel()
            .setKey("hotEventBoxHeaderView_$key")
            .setTitle(item.container?.title)
            .setClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                }
            })
            .let { add(it) }
        
        // List content
        HotEventContainerModel()
            .setKey("hotEventContainerView_$key")
            .setArticles(articles)
            .setShowTargetsCount(item.showTargetsCount)
            .setTarget(item)
            .setTrackListener { target ->
                EventBusHelper.post(TargetTrackEvent(target!!, target.showTargetsCount + 2))
            }
            .setVisibleChangedListener(object : VisibleChangedListener<String>{
                // Converts the container's String-typed visibility callback into the Any-typed
                // listener, passing the whole featured entry as the data instead of the string.
                override fun onVisibleChanged(position: Int?, data: String, visible: Boolean) {
                    visibleListener?.onVisibleChanged(position, featuredData, visible)
                }
            })
            .let { add(it) }

        // Tail view
        HotEventTailModel()
            .setKey("hotEventBoxTailView_$key")
            .setLayoutParams(EpoxyLayoutParams(0, 0))
            .let { add(it) }
    }

}

/**
 * Adds a header, a topic container list of at most five containers, and an 8dp gap, using the key
 * prefix "list_featured_". Targets without a container are dropped before the cap is applied.
 */
fun ModelCollector.addTopicContainersBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        paddingTop: Int = -1,
        paddingBottom: Int = -1
) {
    featuredData.targets ?: return
    val containersSrc = mutableListOf<Container>().apply {
        featuredData.targets?.forEach {
            it.container?.let { model -> this.add(model) }
        }
    }

    if (containersSrc.isEmpty()) return

    val key = "list_featured_${featuredData.type}_$position"
    
    // With 7 containers only indices 0 to 4 are shown. With 5 or fewer, the whole list is passed
    // on. subList returns a view of containersSrc, not a new list.
    val containers = if (containersSrc.size > 5) containersSrc.subList(0, 5) else containersSrc
    
    // Show header
    addFeaturedHeader(position, featuredData, paddingTop, paddingBottom)

    // List content
    TopicContainerListModel()
        .setKey("${key}_topic")
        .setContainers(containers)
        .let { add(it) }
    addBottomGap(key + "_bottom_line", true, 8.dp())
}

/**
 * Adds only the container list, with no header, no cap and no gap. A null featured entry or null
 * targets adds nothing.
 */
fun ModelCollector.addTopicContainersBoxSimple(
        featuredData: TopicActivityFeatured?
) {
    featuredData?.targets ?: return
    val containersSrc = mutableListOf<Container>().apply {
        featuredData.targets?.forEach {
            it.container?.let { this.add(it) }
        }
    }

    if (containersSrc.isEmpty()) return

    // The key has no position part, so two calls in the same list with entries of the same type
    // would produce the same key.
    val key = "list_featured_${featuredData.type}"

    // List content
    TopicContainerListModel()
        .setKey("${key}_topic")
        .setContainers(containersSrc)
        .let { add(it) }


}

/**
 * Renders, in ascending order, every featured position at or after the given one. Each position is
 * handled once, even when several entries share it.
 */
fun ModelCollector.addFeaturedByPosition(
    position: Int,
    featured: List<TopicActivityFeatured>,
    visibleListener: VisibleChangedListener<Any>? = null
) {
    // For example, positions [3, 1, 5, 3] with position 2 keep [3, 5, 3], dedupe to [3, 5] and
    // sort to [3, 5], which gives two addFeaturedBoxes calls.
    mutableListOf<TopicActivityFeatured>().apply {
        featured.forEach {
            if (it.position >= position) {
                this.add(it)
            }
        }
    }.distinctBy { it.position }
        .sortedBy { it.position }
        .forEach {
            // The whole featured list is passed on, not the filtered one. addFeaturedBoxes filters
            // it again by position, so every entry at that position is rendered, not only the one
            // kept by distinctBy.
            this.addFeaturedBoxes(it.position, featured, visibleListener = visibleListener)
        }

}

/**
 * Adds an article row followed by an inset split line. showCoverImage is null-tolerant, and null
 * means no cover.
 */
fun ModelCollector.addArticleItem(
    article: Article,
    specialId: String = "",
    showCoverImage: Boolean? = false,
    clickListener: View.OnClickListener? = null,
    visibleListener: VisibleListener? = null,
    slug: String? = null,
    updateReadStatus: Boolean = true,
) {
    // Article
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_${article.id}"
    } else {
        "${specialId}_item_article_${article.id}"
    }
    // specialId lets the same article appear in two sections with distinct keys. Article 42 with
    // specialId "pinned" gives "pinned_item_article_42" and "pinned_item_article_42_bottom_line";
    // with no specialId it gives "item_article_42".
    ArticleItemModel()
        .setKey(id)
        .setArticle(article)
        .setSlug(slug)
        .setUpdateReadStatus(updateReadStatus)
        .setShowCoverImage((showCoverImage ?: false))
        .setClickListener(clickListener)
        .setVisibleListener(visibleListener)
        .let { add(it) }

    // Bottom Line
    CommonSplitLineViewModel()
        .setKey("${id}_bottom_line")
        .setLayoutMarginStart(20.dp())
        .setLayoutMarginEnd(20.dp())
        .let { add(it) }
}

/**
 * Adds the pinned block only at the position the wrapper names. It returns true when at least the
 * header was added, so the caller can tell whether pinned content now occupies this position.
 */
fun ModelCollector.addPinnedArticles(
        position: Int,
        pinned: TopicPinnedWrapper?,
        clickListener: ((Article, Int) -> Unit)? = null,
        visibleListener: VisibleChangedListener<Article>?,
        expandListener: ((Boolean) -> Unit)?
): Boolean {
    // A missing wrapper, or one with null or empty articles, adds nothing and returns false.
    if (pinned == null || pinned.articles.isNullOrEmpty()) {
        return false
    }

    // Called for every position, this matches at most one of them: the one equal to
    // pinned.position.
    if (position != pinned.position) {
        // skip
        return false
    }

    PinnedHeaderModel()
        .setKey("commentPinnedHeaderView_${pinned.position}")
        .setExpand(pinned.isExpand)
        .setExpandListener(expandListener)
        .let { add(it) }

    // When collapsed, only the header with its expand toggle is shown. This still counts as added.
    if (!pinned.isExpand) {
        return true
    }

    SpaceEpoxyModel()
        .setKey("commentPinnedItemView_top_space_${pinned.position}")
        .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, 10.dp()))
        .let { add(it) }


    val articles = mutableListOf<PinnedItemModel>().apply {
        pinned.articles?.forEachIndexed { index, it ->
            this.add(PinnedItemModel()
                .setId("CommentPinnedItemViewModel_${pinned.position}_${it.id}")
                .setArticle(it)
                .setIndex(index)
                .setClickListener(clickListener)
                .setVisibleChangedListener(visibleListener)
            )
        }
    }
    // One or two cards fill the screen exactly. Three or more show 2.1 cards, so part of the third
    // is visible.
    val numViews = when (articles.size) {
        1 -> 1f
        2 -> 2f
        else -> 2.1f
    }
    FeaturedCarouselModel()
        .setKey("commentPinnedItemView_${pinned.position}")
        .setNumViewsToShowOnScreen(numViews)
        .setPaddingBottom(8)
        .setModels(articles)
        .let { add(it) }

    val splitLineHeight = 20.dp()
    // At the top of the list (position 0) the block ends with a plain 20dp space. Elsewhere it
    // ends with a thin split line that has 20dp margins on all sides.
    if (position == 0) {
        // Bottom Space
        SpaceEpoxyModel()
                .setKey("commentPinnedItemView_${pinned.position}_bottom_line")
                .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, splitLineHeight))
                .let { add(it) }
    } else {
        // Split Line
        CommonSplitLineViewModel()
            .setKey("commentPinnedItemView_${pinned.position}_bottom_line")
                .setLayoutMarginStart(20.dp())
                .setLayoutMarginEnd(20.dp())
                .setLayoutMarginTop(20.dp())
                .setLayoutMarginBottom(20.dp())
                .setLayoutHeight(0.5f.dpToPx().roundToInt())
                .let { add(it) }
    }

    return true;
}

/**
 * A null share list adds nothing. The key uses the share list id, so each share list gets one row.
 */
fun ModelCollector.addShareListItem(
    stockGroupShareList: StockListInfo?,
) {
    val stockGroupShareList = stockGroupShareList ?: return
    ShareListItemModel()
        .setKey("shareListListItemViewNew_${stockGroupShareList.id}")
        .setShareList(stockGroupShareList)
        .let { add(it) }
}

/**
 * Adds one banner holding every popup found in the entry's targets. Null targets, null items and
 * items without a popup are skipped, and a null entry adds nothing.
 */
fun ModelCollector.addSocialAdBanner(
        position: Int,
        featuredData: TopicActivityFeatured?,
        dividerVerticalMargin: Int,
        closeBannerClickListener: ((SocialAdPopup) -> Unit)? = null
) {
    val popups = mutableListOf<SocialAdPopup>().apply {
        featuredData?.targets?.forEach {
            // Before collecting each popup, this writes the featured entry's type into the popup
            // object's type field, which changes the object held by the target.
            it?.popup?.let { ad ->
                ad.type = featuredData.type
                this.add(ad)
            }
        }
    }

    // No popups means no banner. The key depends only on the position, so at most one banner can
    // exist per position.
    if (popups.isEmpty()) return

    SocialAdBannerModel()
        .setKey("socialAdBannerView_$position")
        .setPageName("FeaturedPage")
        .setPopups(popups)
        .setCloseListener(closeBannerClickListener)
        .let { add(it) }


}

/**
 * Same row-plus-line pattern as addArticleItem, using the stock article row. The "_stock" key
 * segment keeps its keys apart from addArticleItem's when the same article appears in both.
 */
fun ModelCollector.addStockArticleItem(
    article: Article,
    specialId: String = "",
    clickListener: View.OnClickListener? = null,
    visibleListener: VisibleListener? = null,
    slug: String? = null
) {
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_stock_${article.id}"
    } else {
        "${specialId}_item_article_stock_${article.id}"
    }

    StockArticleItemModel()
        .setKey(id)
        .setArticle(article)
        .setSlug(slug)
        .setClickListener(clickListener)
        .setVisibleListener(visibleListener)
        .let { add(it) }

    // Bottom Line
    CommonSplitLineViewModel()
        .setKey("${id}_bottom_line")
        .setLayoutMarginStart(20.dp())
        .setLayoutMarginEnd(20.dp())
        .let { add(it) }
}

/**
 * Builds the stock article model without adding it to a collector and without a bottom line, for
 * callers that place the model themselves. It uses the same id scheme as addStockArticleItem.
 */
fun buildStockArticleModel(
    article: Article,
    specialId: String = "",
    clickListener: View.OnClickListener? = null,
    visibleListener: VisibleListener? = null,
    slug: String? = null
): EpoxyModel<*> {
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_stock_${article.id}"
    } else {
        "${specialId}_item_article_stock_${article.id}"
    }

    // The id is set with setId rather than setKey, because there is no collector here to add the
    // model to.
    return StockArticleItemModel()
        .setId(id)
        .setArticle(article)
        .setSlug(slug)
        .setClickListener(clickListener)
        .setVisibleListener(visibleListener)
}


/**
 * Adds an article through ArticleComposeHelper, then an optional comment list, then an optional
 * bottom gap. All of these models share the id prefix derived from the article id and specialId.
 */
fun ModelCollector.addArticleWithComments(
    article: Article,
    position: Int? = null,
    specialId: String = "",
    showComment: Boolean = true,
    comments: List<Comment> = emptyList(),
    showTopicStockView: Boolean = true,
    showAddToCollection: Boolean = false,
    inDetailType: String = "",
    sourceId: String = "",
    shareStock: Stock? = null,
    clickListener: View.OnClickListener? = null,
    visibleListener: VisibleListener? = null,
    onUninterestedListener: ArticleDraftHolder.OnFeaturedStockSelectedListener? = null,
    showBottomSplitLine: Boolean = true,
    bottomSplitLineHeight: Int = 0.5f.dpToPx().roundToInt(),
    showActionBottom: Boolean  = true,
    trackInfo: TrackInfo? = null
) {
    // Article
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_${article.id}"
    } else {
        "${specialId}_item_article_${article.id}"
    }

    // The article models are added first, so the comments and the gap appear after the article in
    // the list.
    ArticleComposeHelper.addArticle(this, id, article, position, showTopicStockView, showAddToCollection, showActionBottom, inDetailType, sourceId, shareStock, clickListener, visibleListener, onUninterestedListener, trackInfo)

    // With the "news_topic_comment" feature disabled, no comments are ever shown. Only the gap is
    // added, and the function returns.
    if (TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment").not()) {
        if (showBottomSplitLine) {
            addBottomGap(id, true, bottomSplitLineHeight)
        }
        return
    }

    // Comments are skipped when the caller turns them off, or when neither the comments argument
    // nor the article's own comments have any entries.
    if (!showComment || (comments.isEmpty() && article.comments.isNullOrEmpty())) {
        if (showBottomSplitLine) {
            addBottomGap(id, true, bottomSplitLineHeight)
        }
        return
    }


    if (TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment")) {
        // Comments passed by the caller take priority over article.comments. The total shown in
        // the "more" row is the article's comments_count, not the size of the list. Tapping "more"
        // records an article click with "-1".
        addCommentList(id, article.id, null, article.comments_count, if (comments.isNotEmpty()) comments else article.comments!!) {
            ArticleTrackHelper.trackArticleClick(article, "-1")
        }
    }

    if (showBottomSplitLine) {
        addBottomGap(id, true, bottomSplitLineHeight)
    }
}


/**
 * Adds a comment-section header with the total count, a 16dp spacer with no visible line, each
 * article with its comments, and an empty-state prompt when the list is empty.
 */
fun ModelCollector.addArticleListHeader(
    sourceId: String?,
    articles: List<Article>?,
    articlesTotal: Int,
    naviToCommentListener: View.OnClickListener? = null
) {
    ArticleListHeaderModel()
        .setKey("article_list_header")
        .setTitle(AppContextHolder.get().getString(R.string.common_comment))
        .setArticlesTotal(articlesTotal)
        .let { add(it) }

    // setShowLine(false) makes this split-line model act as pure vertical spacing.
    CommonSplitLineViewModel()
            .setKey("article_list_header_split")
            .setShowLine(false)
            .setLayoutHeight(16.dp())
    .let { add(it) }

    // articles
    articles?.forEachIndexed { index: Int, article: Article ->

        if (index != 0) {
            // Every article except the first gets top spacing first, so the first article sits
            // right under the spacer.
            this.addTopSpace(index = index)
        }

        addArticleWithComments(
            article = article,
            position = index,
            sourceId = sourceId.orEmpty(),
            showTopicStockView = false
        )
    }

    // A null list adds neither articles nor the prompt. Only a non-null empty list shows the "add
    // the first topic" entry, which uses naviToCommentListener.
    if (articles != null && articles.isEmpty()) {
        EmptyArticleModel()
            .setKey("article_empty_to_create")
            .setTitleRes(R.string.comment_first_add_topic)
            .setClickListener(naviToCommentListener)
            .let { add(it) }
    }

}

/**
 * Adds either a featured article or a featured live for one item, then an 8dp gap. The gap is
 * added even when the item has neither an article nor a live.
 */
fun ModelCollector.addFeaturedItemArticle(
    item: TopicActivityFeaturedItem,
    position: Int? = null,
    specialId: String = "",
    showComment: Boolean = true,
    comments: List<Comment> = emptyList(),
    showTopicStockView: Boolean = true,
    showAddToCollection: Boolean = false,
    inDetailType: String = "",
    sourceId: String = "",
    shareStock: Stock? = null,
    clickListener: View.OnClickListener? = null,
    visibleListener: VisibleListener? = null,
    onUninterestedListener: ArticleDraftHolder.OnFeaturedStockSelectedListener? = null,
    showBottomSplitLine: Boolean = true,
    bottomSplitLineHeight: Int = 0.5f.dpToPx().roundToInt(),
    showActionBottom: Boolean = true,
    customClickMore: Boolean = true
) {
    // Article
    val article = item.article
    val live = item.live
    // Without specialId the position is part of the id. With specialId it is not, so the caller
    // must keep the prefix unique. For example, position 2, article 9, no live gives
    // "item_article_2_9_null".
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_${position}_${article?.id}_${live?.id}"
    } else {
        "${specialId}_item_article_${article?.id}_${live?.id}"
    }

    // When an item carries both, the article wins and the live is ignored.
    if(article != null){
        OrderComposeHelper.addFeaturedArticle(this, id, article, item.recommend_stocks, position, showTopicStockView, showAddToCollection, showActionBottom, inDetailType, sourceId, shareStock, clickListener, visibleListener, onUninterestedListener, customClickMore)
    }else if(live != null){
        OrderComposeHelper.addFeaturedLive(this, item, position)
    }
    addBottomGap("${id}_bottom_line", true, 8.dp())
}


/**
 * Adds a background-coloured full-width gap keyed "<prefix>_bottom_gap". A false show or a zero
 * height suppresses it; any other height value has no effect on the view.
 */
private fun ModelCollector.addBottomGap(viewIdPrefix: String, show: Boolean, height: Int) {
    // Bottom gap, always 8dp high whenever shown
    if (!show || height == 0) {
        return
    }
    CommonSplitLineViewModel()
        .setKey("${viewIdPrefix}_bottom_gap")
        .setLayoutMarginStart(0)
        .setLayoutMarginEnd(0)
        .setLayoutHeight(8.dp())
        .setSplitColor(R.color.bg_color)
        .let { add(it) }
}

/**
 * Adds one security trend card. Target type, id and name are passed through as given.
 */
fun ModelCollector.addSecurityTrend(
        targetType: String,
        targetId: String,
        targetName: String,
        index: Int,
        security: TopicStockSecurity) {

    // The key joins counter_id, index and the trend count, so a change in how many trends there
    // are gives a new key. For example, counter 700, index 0 and 3 trends give "700_0_3".
    FeaturedSecurityModel()
        .setKey("${security.counter_id}_${index}_${security.security_trends?.size ?: 0}")
        .setTargetType(targetType)
        .setTargetId(targetId)
        .setTargetName(targetName)
        .setCounterId(security.counter_id)
        .setSecurityTrends(security.security_trends)
        .setYearTopicsCount(security.year_topics_count)
        .setLastTopicDescription(security.last_topic_description)
        .let { add(it) }
}

/**
 * A null showMore or needBg is treated as true, the same as the defaults.
 */
fun ModelCollector.addCollectionCard(
    collection: CollectionInfo,
    showMore: Boolean? = true,
    needBg: Boolean? = true
) {
    CollectionCardModel()
        .setKey("collection-${collection.id}")
        .setCollection(collection)
        .setShowMore(showMore ?: true)
        .setNeedBg(needBg ?: true)
        .let { add(it) }
}

/**
 * Returns the featured entries with the three topic-related types removed when the content-page
 * topics feature is off. A null receiver gives an empty list.
 */
fun List<TopicActivityFeatured>?.filterFeaturedTypes(): List<TopicActivityFeatured> {
    val items = this.orEmpty()
    // With the feature on, the entries are returned unfiltered, in the same order.
    if (isContentPageTopicsEnabled()) return items
    return items.filter {
        it.type != "SubjectsBox" &&
        it.type != "HotSubjects" &&
        it.type != "HashtagsBox"
    }
}

/**
 * Same feature check that addFeaturedBoxes uses, so this filter and the box dispatch agree on
 * which topic boxes are shown.
 */
fun isContentPageTopicsEnabled(): Boolean =
    TenantConfigManager.getInstance().isFeatureEnabled("content_page_topics")

/**
 * Wraps the given comments, plus an optional "view all" row, inside one container model, so all of
 * them occupy a single item in the outer list.
 */
fun ModelCollector.addCommentList(
        viewIdPrefix: String,
        targetId: String,
        parentId: String?,
        totalCount: Int,
        comments: List<Comment> = emptyList(),
        clickMoreAction: (() -> Unit)? = null) {
    // Each comment's id is prefixed by viewIdPrefix, so the same comment under two articles keeps
    // distinct ids. The target and parent ids are passed to every row.
    val commentModels = mutableListOf<EpoxyModel<*>>().apply {
        comments.forEach {
            add(CommentItemModel()
                .setId("${viewIdPrefix}_${it.id}")
                .setTargetId(targetId)
                .setParentId(parentId)
                .setComment(it))
        }

        // The "more" row appears only when totalCount is greater than 3, whatever the list size.
        // For example, totalCount 5 with 3 comments gives a row whose text is formatted with 5.
        if (totalCount > 3) {
            add(CommentMoreModel()
                .setId("${viewIdPrefix}_comment_more")
                .setText(AppContextHolder.get().getString(R.string.look_total_comment, totalCount))
                .setTopMargin(6.dp())
                .setClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        clickMoreAction?.invoke()
                    }
                }))
        }
    }

    CommentContainerModel()
        .setKey("${viewIdPrefix}_comment_container")
        .setComments(commentModels)
        .let { add(it) }
}

/**
 * Adds a likes row listing the users, with the count taken from the list size. A null or empty
 * list adds nothing.
 */
fun ModelCollector.addLikesView(users: List<User>?, targetType: String?, targetId: String?) {
    if (users.isNullOrEmpty()) {
        return
    }
    // The key is fixed, so only one likes row can exist in a given model list.
    LikesViewModel()
            .setKey("newsDetailLikesView")
            .setUsers(users)
            .setCount(users.size)
            .setTargetType(targetType)
            .setTargetId(targetId)
            .let { add(it) }
}

/**
 * Adds an article with actions, framed by a 20dp top space, an optional action bar, a bottom space
 * and an inset split line.
 */
fun ModelCollector.addArticleWithActions(
        article: Article,
        specialId: String = "",
        showCoverImage: Boolean? = false,
        clickListener: View.OnClickListener? = null,
        visibleListener: VisibleListener? = null,
        slug: String? = null,
        updateReadStatus: Boolean = true) {
    // Article
    val id = if (TextUtils.isEmpty(specialId)) {
        "item_article_${article.id}"
    } else {
        "${specialId}_item_article_${article.id}"
    }

    // Top Space
    val topSpaceHeight = 20.dp()
    // Uses the same id scheme as addArticleItem, with "_top_space" added, so the two builders must
    // not be used for one article under the same specialId.
    SpaceEpoxyModel()
        .setKey("${id}_top_space")
        .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, topSpaceHeight))
        .let { add(it) }

    // Article
    ArticleWithActionsModel()
        .setKey(id)
        .setArticle(article)
        .setSlug(slug)
        .setUpdateReadStatus(updateReadStatus)
        .setClickListener(clickListener)
        .setVisibleListener(visibleListener)
        .let { add(it) }

    // With comments enabled, the action bar is followed by an 8dp space. Without them, a 20dp
    // space takes its place, so the spacing below the article stays similar.
    if (TenantConfigManager.getInstance().isFeatureEnabled("news_topic_comment")) {
        TopicItemActionBottomModel()
            .setKey("${id}-action-bottom")
            .setTopMargin(10.dp())
            .setStockInfo(null)
            .setShowComment(true)
            .setArticle(article)
            .setShowTopicStock(false)
            .setSource("")
            .setClickListener(clickListener)
            .let { add(it) }
        // Bottom Space
        SpaceEpoxyModel()
            .setKey("${id}_bottom_space")
            .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, 8.dp()))
            .let { add(it) }
    } else {
        SpaceEpoxyModel()
            .setKey("${id}_bottom_space")
            .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, 20.dp()))
            .let { add(it) }
    }

    // Bottom Line
    CommonSplitLineViewModel()
            .setKey("${id}_bottom_line")
            .setLayoutMarginStart(20.dp())
            .setLayoutMarginEnd(20.dp())
            .let { add(it) }
}

/**
 * Sends each featured entry at the given position to its box builder by type, and returns how many
 * entries were counted as shown. A negative position processes the whole list.
 */
fun ModelCollector.addFeaturedBoxes(
    position: Int,
    featured: List<TopicActivityFeatured>,
    dividerVerticalMargin: Int = 12.dp(),
    visibleListener: VisibleChangedListener<Any>? = null,
    clickListener: ItemClickListener<Any>? = null,
    closeBannerClickListener: ((SocialAdPopup) -> Unit)? = null,
    noInterestingListener: ((String) -> Unit)? = null,
    pageName: String? = null): Int {
    var addedCount = 0

    // With position -1 every entry is processed, and each box receives -1 as its position in keys,
    // so same-typed entries would produce the same key.
    val listToProcess = if (position >= 0) featured.filter { it.position == position } else featured

    listToProcess.forEach { featuredData ->
        val type = featuredData.type ?: return@forEach

        // The count goes up for any typed entry with targets before dispatch. It is reduced for
        // unknown types and for disabled topic boxes, but not when a builder later returns because
        // no target was usable.
        if (!featuredData.targets.isNullOrEmpty()) addedCount++

        when (type) {
            "TopNewsBox" -> this.addTopNewsBox(position, featuredData, visibleListener)
            "HotNewsBox" -> this.addHotNewsBox(position, featuredData)
            "News7x24Box" -> this.addNews7x24Box(position, featuredData)

            "HotSubjects", "SubjectsBox" -> {
                // The subject types render as topic container lists only when content-page topics
                // are enabled. Otherwise the earlier increment is undone.
                if (isContentPageTopicsEnabled()) {
                    this.addTopicContainersBox(position, featuredData)
                } else {
                    if (!featuredData.targets.isNullOrEmpty()) addedCount--
                }
            }

            "HashtagsBox" -> {
                if (isContentPageTopicsEnabled()) {
                    this.addHashtagsBox(position, featuredData)
                } else {
                    if (!featuredData.targets.isNullOrEmpty()) addedCount--
                }
            }

            "HotEventsBox" -> this.addHotEventsBox(position, featuredData, visibleListener)
            "PeopleBox" -> this.addPeopleBox(
                position,
                featuredData,
                noInterestingListener,
                pageName
            )

            "PopupsBox" -> this.addSocialAdBanner(
                position,
                featuredData,
                dividerVerticalMargin,
                closeBannerClickListener
            )

            "SubjectBox" -> this.addSubjectBox(position, featuredData)
            "LiveBox" -> this.addLiveBox(position, featuredData, visibleListener, clickListener)
            else -> if (!featuredData.targets.isNullOrEmpty()) addedCount--
        }
    }

    // For example, one "TopNewsBox" with targets plus one unknown type with targets gives 1 after
    // the decrement.
    return addedCount
}

/**
 * Adds a horizontal article strip and an 8dp gap, with no header. Targets without an article are
 * skipped.
 */
private fun ModelCollector.addNews7x24Box(
        position: Int,
        featuredData: TopicActivityFeatured) {
    if (featuredData.targets.isNullOrEmpty())
        return

    val articles = mutableListOf<Article>().apply {
        featuredData.targets?.forEach {
            it.article?.let { article ->
                this.add(
                    article
                )
            }
        }
    }
    if (articles.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    ArticleHorizontalModel()
            .setKey(key)
            .setArticles(articles)
            .let { add(it) }
    addBottomGap("${key}_bottom_line", true, 8.dp())
}

/**
 * Adds a header, a jelly carousel of topic container cards and an inset split line. It is reached
 * only from code inside this file.
 */
private fun ModelCollector.addContainerCardBox(
        position: Int,
        featuredData: TopicActivityFeatured) {
    if (featuredData.targets.isNullOrEmpty())
        return

    // This size is counted over all targets, including ones without a container, so it can be
    // larger than the number of models built.
    val topicsSize = CollectionUtils.size(featuredData.targets)
    val models = mutableListOf<TopicContainerModel>()
    val key = "featured_${featuredData.type}_$position"
    // The carousel id collects each container's ids in order, so it changes whenever the set or
    // order of containers changes. For example, key "featured_T_2" with containers (7, 11) and (8,
    // 12) gives "featured_T_2_7_11_8_12".
    val modelIdPrefix = StringBuilder(key)
    featuredData.targets?.forEach {
        val container = it.container ?: return@forEach

        modelIdPrefix.append("_${container.id}_${container.hashtag_id}")
        // The icon is preferred, and the cover is used only when the icon is null or empty. A
        // missing view count becomes 0.
        val coverUrl = if (container.icon.isNullOrEmpty()) container.cover else container.icon
        models.add(
                TopicContainerModel()
                .setId("${key}_${container.id}_${container.hashtag_id}")
                .setContainerId(container.id)
                        .setHashtagId(container.hashtag_id)
                        .setSubject(container.isSubject)
                .setParentUrl(container.parent_url ?: "")
                .setTitle(container.title)
                .setLabelText(container.label_text)
                .setCover(coverUrl)
                .setViewsCount(container.views_count?.toIntSafely() ?: 0))
    }
    if (models.isEmpty()) return


    // Show header
    addFeaturedHeader(position, featuredData)

    // List content
    JellyCarouselLayoutViewModel()
            .id(modelIdPrefix)
            .setNumViewsToShowOnScreen(if (topicsSize > 1) 1.65f else topicsSize.toFloat())
            .setModels(models)
            .setNavigationUrl(featuredData.navigate_url)
            .let { add(it) }
        // Bottom Line
        CommonSplitLineViewModel()
                .setKey("${key}_bottom_line")
                .setLayoutMarginStart(20.dp())
                .setLayoutMarginEnd(20.dp())
                .setLayoutMarginBottom(AppContextHolder.get()
                        .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20))
                .let { add(it) }
    }

/**
 * Adds the section title header. Entries with no title add nothing, and the padding values, -1 by
 * default, are passed through unchanged.
 */
private fun ModelCollector.addFeaturedHeader(position: Int,
        featuredData: TopicActivityFeatured,
        paddingTop: Int = -1,
        paddingBottom: Int = -1) {
    if (featuredData.title.isNullOrEmpty())
        return

    // The title appears in the base key and again in the suffix, so two sections that differ only
    // by title still get distinct keys.
    val key = "featured_${featuredData.type}_${featuredData.title}_$position"
    FeaturedHeaderModel()
        .setKey("${key}_header_${featuredData.title}")
        .setTitle(featuredData.title)
        .setNavigateUrl(featuredData.navigate_url)
        .setPaddingTop(paddingTop)
        .setPaddingBottom(paddingBottom)
        .let { add(it) }
    }

/**
 * Adds a header, a carousel of the entry's articles and an 8dp gap. Targets without an article are
 * skipped.
 */
private fun ModelCollector.addHotNewsBox(
        position: Int,
        featuredData: TopicActivityFeatured) {
    if (featuredData.targets.isNullOrEmpty())
        return

    val articles = mutableListOf<Article>().apply {
        featuredData.targets?.forEach {
            it.article?.let { article ->
                this.add(
                    article
                )
            }
        }
    }
    if (articles.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    // Show header
    addFeaturedHeader(position, featuredData)

    // List content
    ArticleCarouselModel()
            .setKey(key)
            .setArticles(articles)
            .let { add(it) }
    addBottomGap("${key}_bottom_line", true, 8.dp())
}

/**
 * Adds a header, a carousel of theme cards built from target containers, and an inset split line.
 * It is reached only from within this file.
 */
private fun ModelCollector.addHotThemeBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        dividerVerticalMargin: Int = 12.dp()
) {
    if (featuredData.targets.isNullOrEmpty())
        return

    val hotThemeModels = mutableListOf<HotThemeModel>().apply {
        featuredData.targets?.forEach {
            it.container?.let { container ->
                add(HotThemeModel()
                    .setId("featured_hot_theme_${container.id}_${container.hashtag_id}")
                    .setContainer(container))
            }
        }
    }

    if (hotThemeModels.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    // Show header
    addFeaturedHeader(position, featuredData)

    // List content
    FeaturedCarouselModel()
        .setKey(key)
        .setPaddingBottom(12)
        .setModels(hotThemeModels)
        .let { add(it) }
    // Bottom Split Line
    CommonSplitLineViewModel()
        .setKey("${key}_bottom_line")
        .setLayoutMarginStart(20.dp())
        .setLayoutMarginEnd(20.dp())
        .setLayoutMarginBottom(
            AppContextHolder.get()
                .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
        )
        .let { add(it) }
}

/**
 * Adds a header, a carousel of dynamic cards for the target articles, a bottom space and an 8dp
 * gap.
 */
private fun ModelCollector.addSubjectBox(
        position: Int,
        featuredData: TopicActivityFeatured) {
    if (featuredData.targets.isNullOrEmpty())
        return

    val articles = mutableListOf<IpoDynamicModel>().apply {
        featuredData.targets?.forEach {
            it.article?.let { article ->
                add(IpoDynamicModel()
                        .setId("ipo_dynamic_${article.id}")
                        .setArticle(article))
            }
        }
    }
    if (articles.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    // Show header
    addFeaturedHeader(position, featuredData)

    // List content
    FeaturedCarouselModel()
            .setKey(key)
            .setPaddingBottom(12)
            .setModels(articles)
            .let { add(it) }
    // Bottom Space
    SpaceEpoxyModel()
            .setKey("${key}_bottom_space")
            .setLayoutParams(EpoxyLayoutParams(0, AppContextHolder.get()
                    .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)))
            .let { add(it) }
            // The space above is sized from a dimension resource and given width 0, and this gap
            // is added after it with its own key.
            addBottomGap("${key}_bottom_line", true, 8.dp())
    }

/**
 * Adds a header, a list of container models, a bottom space and an 8dp gap for a hashtag entry.
 * The list key is built up from every container's ids.
 */
private fun ModelCollector.addHashtagsBox(
        position: Int,
        featuredData: TopicActivityFeatured) {
    if (featuredData.targets.isNullOrEmpty())
        return

    // The prefix starts as the base key and gains "_<id>_<hashtag_id>" for each container, in the
    // same way as addContainerCardBox.
    val modelIdPrefix = StringBuilder()
    val containersModels = mutableListOf<ContainerModel>().apply {
        val key = "featured_${featuredData.type}_$position"
        modelIdPrefix.append(key)
        featuredData.targets?.forEach {
            val container = it.container ?: return@forEach
            modelIdPrefix.append("_${container.id}_${container.hashtag_id}")
            add(ContainerModel()
                    .setId("${key}_${container.id}_${container.hashtag_id}")
                    .setContainer(container))
        }
    }
    if (containersModels.isEmpty()) return

            // Show header
            addFeaturedHeader(position, featuredData)

    // List content
    ContainersListModel()
            .setKey(modelIdPrefix)
            .setContainers(containersModels)
            .let { add(it) }
    // Bottom Space
    SpaceEpoxyModel()
            .setKey("featured_${featuredData.type}_${position}_bottom_space")
            .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, AppContextHolder.get()
                    .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)))
            .let { add(it) }
            addBottomGap("featured_${featuredData.type}_${position}_bottom_line", true, 8.dp())
    }

/**
 * Adds a header, a carousel of live cards, a bottom space and an 8dp gap. Targets without a live
 * are skipped.
 */
private fun ModelCollector.addLiveBox(
        position: Int,
        featuredData: TopicActivityFeatured,
        visibleListener: VisibleChangedListener<Any>? = null,
        clickListener: ItemClickListener<Any>? = null
) {
    if (featuredData.targets.isNullOrEmpty())
        return

    // Each card keeps its own LiveModel in both of its callbacks. The duration is multiplied by
    // 1000 before it is passed to the card.
    val modelList = mutableListOf<LiveItemModel>().apply {
        featuredData.targets?.forEach {
            val live = it.live ?: return@forEach
            add(LiveItemModel()
                .setId("live_${live.id}")
                .setLiveId(live.id)
                    .setStatus(live.status)
                    .setTitle(live.title)
                    .setCover(live.cover)
                    .setStartedAt(live.started_at)
                    .setDuration(live.duration * 1000)
                    .setRedEnvelop(live.isRed_envelop_flag)
                    .setDeleted(live.isDeleted)
                    .setVisibleChangedListener(object : VisibleChangedListener<String> {
                        // Sends the live model, rather than the card's String data, to the shared
                        // visibility listener.
                        override fun onVisibleChanged(position: Int?, data: String, visible: Boolean) {
                            visibleListener?.onVisibleChanged(position, live, visible)
                        }
                    })
                    .setClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            onLiveItemClick(live, clickListener)
                        }
                    }))
        }
    }
    if (modelList.isEmpty()) return

    val key = "featured_${featuredData.type}_$position"
    // Show header
    addFeaturedHeader(position, featuredData)

    // List content
    FeaturedCarouselModel()
            .setKey(key)
            .setPaddingBottom(8)
            .setModels(modelList)
            .let { add(it) }
    // Bottom Space
    SpaceEpoxyModel()
            .setKey("${key}_bottom_space")
            .setLayoutParams(EpoxyLayoutParams(MATCH_PARENT, AppContextHolder.get()
                    .resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)))
            .let { add(it) }
    addBottomGap("${key}_bottom_line", true, 8.dp())
    }

// Deleted lives are not opened and not reported to the click listener
private fun onLiveItemClick(live: LiveModel, clickListener: ItemClickListener<Any>?) {
    if (live.isDeleted) {
        return
    }
    // Navigation to the live detail route happens before the click listener is told, so the
    // listener sees the click after the page has been opened.
    AppRoutes.instance
        .openNewsLiveDetail(live.id)
        .navigate()
    clickListener?.onItemClick(live)
}

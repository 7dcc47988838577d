package com.melritec.libcomment.entity

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.global.entity.LiveModel
import com.melritec.common.global.entity.Stock

/** One entry of a member's activities (the profile's activities tab): a post or a live, with the post's stocks. */
class TopicActivityFeaturedItem(
    var article: Article? = null,
    var live: LiveModel? = null,
    var recommend_stocks: List<Stock>? = null
)

/** A page of a member's activities; tail_mark names the last entry, for the next page. */
class TopicActivityFeaturedItemList(var list: List<TopicActivityFeaturedItem>? = null, var tail_mark: String? = null)

/** How many of a member's activities are featured. */
class TopicFeaturedCount(var count: Int = 0)

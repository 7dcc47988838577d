package com.melritec.libcomment.entity

import com.melritec.android.mdcomment.export.entity.Article

/** One entry of a member's activities (the profile's activities tab): a post. */
class TopicActivityFeaturedItem(var article: Article? = null)

/** A page of a member's activities; tail_mark names the last entry, for the next page. */
class TopicActivityFeaturedItemList(var list: List<TopicActivityFeaturedItem>? = null, var tail_mark: String? = null)

/** How many of a member's activities are featured. */
class TopicFeaturedCount(var count: Int = 0)

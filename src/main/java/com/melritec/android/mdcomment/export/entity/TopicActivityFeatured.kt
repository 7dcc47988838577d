package com.melritec.android.mdcomment.export.entity

/**
 * A featured box of a feed: its kind, the index of the post it is placed before (-1: above all
 * posts) and what it shows.
 */
data class TopicActivityFeatured(
    val type: String? = null,
    val position: Int = 0,
    val targets: List<TopicActivityFeaturedTarget>? = null,
    val title: String? = null,
    val navigate_url: String? = null
)

/** The pinned posts of a list, shown as one block before the post at position; isExpand folds it. */
data class TopicPinnedWrapper(
    val position: Int = 0,
    val articles: List<Article>? = null,
    val isExpand: Boolean = true
)

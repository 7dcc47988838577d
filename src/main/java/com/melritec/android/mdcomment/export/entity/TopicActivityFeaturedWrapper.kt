package com.melritec.android.mdcomment.export.entity

/**
 * The featured community activities of a page key: each entry's targets with their containers.
 * A feed page also carries its posts ([list]) and the mark that asks for the next page.
 */
data class TopicActivityFeaturedWrapper(
    val featured: List<TopicActivityFeatured>? = null,
    val list: List<Article>? = null,
    val tail_mark: String? = null
) {
    data class Featured(val targets: List<TopicActivityFeaturedTarget>? = null)
}

/** One target of a featured entry: the container (topic, hashtag) it shows. */
data class TopicActivityFeaturedTarget(val container: Container? = null)

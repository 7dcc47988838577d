package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.LiveModel
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.User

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

/**
 * One target of a featured entry: what it shows (a container, a post or posts, a member with the
 * securities of their posts, a live, an ad) and the remark that replaces the member's description.
 */
data class TopicActivityFeaturedTarget(
    val container: Container? = null,
    val article: Article? = null,
    val articles: List<Article>? = null,
    val user: User? = null,
    val topic_securities: List<TopicStockSecurity>? = null,
    val remark: String? = null,
    val last_topic_description: String? = null,
    val live: LiveModel? = null,
    val popup: SocialAdPopup? = null,
    val showTargetsCount: Int = 0
)

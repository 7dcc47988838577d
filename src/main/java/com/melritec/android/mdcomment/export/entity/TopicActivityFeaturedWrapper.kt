package com.melritec.android.mdcomment.export.entity

/**
 * The featured community activities of a page key: each entry's targets with their containers.
 */
data class TopicActivityFeaturedWrapper(val featured: List<TopicActivityFeatured>? = null) {
    data class Featured(val targets: List<Target>? = null)

    data class Target(val container: Container? = null)
}

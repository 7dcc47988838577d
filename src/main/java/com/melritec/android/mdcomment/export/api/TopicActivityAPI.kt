package com.melritec.android.mdcomment.export.api

import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper
import com.melritec.core.network.NetworkRequest

/**
 * The community feed's requests: the featured ("for you") activities and the latest ones, a page of
 * [limit] after [tailMark] (null for the first page).
 */
object TopicActivityAPI {
    @JvmStatic
    fun getFeaturedActivities(refresh: Boolean, withTop: Boolean, limit: Int, tailMark: String?): NetworkRequest<TopicActivityFeaturedWrapper> =
        SocialApiClient.inApi.fetchFeaturedActivities(refresh, withTop, limit, tailMark)

    @JvmStatic
    fun getActivities(refresh: Boolean, limit: Int, tailMark: String?): NetworkRequest<TopicActivityFeaturedWrapper> =
        SocialApiClient.inApi.fetchActivities(refresh, limit, tailMark)
}

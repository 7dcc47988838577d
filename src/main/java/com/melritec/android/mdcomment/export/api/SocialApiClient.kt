package com.melritec.android.mdcomment.export.api

import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper
import com.melritec.android.mdcomment.export.entity.TopicStockTrendData
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest

/**
 * Entry to the community HTTP API: [inApi] for the raw calls, and the shortcuts other modules use.
 */
object SocialApiClient {
    @JvmField
    val inApi: SocialApi = NetworkConfig.getInstance().create(SocialApi::class.java)

    /** A member's social profile: follow counts, views and worn badges. */
    fun fetchSocialProfile(memberId: String?): NetworkRequest<MemberSocial> = inApi.fetchMemberSocial(memberId)

    /** Kotlin callers reach the client as `SocialApiClient.instance`. */
    val instance: SocialApiClient get() = this

    fun topicActivityFeatured(key: String?): NetworkRequest<TopicActivityFeaturedWrapper> = inApi.fetchTopicActivityFeatured(key)

    /** A stock's community figures: the stock page's header shows its star count. */
    @JvmStatic
    fun getTopicStockTrend(counterId: String?): NetworkRequest<TopicStockTrendData> = inApi.fetchTopicStockTrend(counterId)

    fun topicStockTrend(counterId: String?): NetworkRequest<TopicStockTrendData> = inApi.fetchTopicStockTrend(counterId)
}

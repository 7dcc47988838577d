/*
 * Fetches topic stock trend data from the social API client, using the shared view model state's
 * request parameters.
 */
package com.melritec.libcomment.viewmodel

import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.TopicStockTrendData
import com.melritec.core.network.ApiResponse

internal class FetchTopicStockTrendLambda(private val state: ViewModelState) {
    /**
     * Each invoke builds and executes a new request with the parameters current at that moment.
     */
    suspend operator fun invoke(): ApiResponse<TopicStockTrendData> = SocialApiClient.topicStockTrend(state.requestParams()).execute()
}

package com.melritec.libcomment.viewmodel

import api.ArticleApi
import callback.RequestCallback
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.melritec.android.mdcomment.export.entity.TopicStockSecurity
import com.melritec.android.mdcomment.export.entity.TopicStockSecurityList

/** The securities a source's posts talk about (source "Member" and its id: a member's posts). */
data class CommonStockViewState(
    val source: String = "",
    val sourceId: String = "",
    val topicSecurities: List<TopicStockSecurity> = emptyList()
) : MavericksState

class CommonStockViewModel(initialState: CommonStockViewState) : MavericksViewModel<CommonStockViewState>(initialState) {

    fun setSource(source: String, id: String) = setState { copy(source = source, sourceId = id) }

    fun fetchTopicSecurities() = withState { state ->
        ArticleApi.fetchTopicSecurities(state.source, state.sourceId).enqueue(object : RequestCallback<TopicStockSecurityList> {
            override fun onReqSuccess(result: TopicStockSecurityList?) {
                setState { copy(topicSecurities = result?.securities.orEmpty()) }
            }
        })
    }
}

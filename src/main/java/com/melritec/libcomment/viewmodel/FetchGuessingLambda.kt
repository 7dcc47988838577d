/*
 * Calls the guessing endpoint with parameters taken from the shared view model state.
 */
package com.melritec.libcomment.viewmodel

import api.ArticleApi
import com.melritec.core.network.ApiResponse
import com.melritec.libcomment.entity.Guessing

internal class FetchGuessingLambda(private val state: ViewModelState) {
    /**
     * Parameters come from the state at call time, so later state changes apply.
     */
    suspend operator fun invoke(): ApiResponse<Guessing> = ArticleApi.GuessingApi.getGuessing(state.requestParams()).execute()
}

/*
 * Fetches a Guessing response through a callable object that holds the shared view model state.
 */
package com.melritec.libcomment.viewmodel

import api.ArticleApi
import com.melritec.core.network.ApiResponse
import com.melritec.libcomment.entity.Guessing

internal class FetchGuessingAltLambda(private val state: ViewModelState) {
    /**
     * Request parameters are read anew on each invocation, not at construction.
     */
    suspend operator fun invoke(): ApiResponse<Guessing> = ArticleApi.GuessingApi.getGuessing(state.requestParams()).execute()
}

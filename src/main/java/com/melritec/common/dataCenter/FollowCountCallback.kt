package com.melritec.common.dataCenter

import com.melritec.common.global.entity.StockStartWrap

/**
 * requestCountsWithCallback calls onFailure with -1 for null or empty input, before any request is
 * made.
 */
interface FollowCountCallback {
    /**
     * Called when the API call is successful.
     * @param data The response data from the API.
     */
    fun onSuccess(data: StockStartWrap?)

    /**
     * Called when the API call fails.
     * @param errorCode An integer representing the error code.
     * @param errorMessage A string describing the error.
     */
    fun onFailure(errorCode: Int, errorMessage: String?)
}

/*
 * Merges a page of help topics from the response into the current help list, removing repeated
 * ids, and marks the list ended once it reaches the reported total. On failure it flags the
 * request as failed. onRequestFinished runs either way.
 */
package com.melritec.search.viewmodel

import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.kotlin.extends_.setValueSafe
import com.melritec.core.network.ApiResponse
import com.melritec.search.entity.SearchHelpListResult
import com.melritec.search.entity.SearchHelpResult

internal suspend fun GlobalSearchViewModel.applyHelpList(result: ApiResponse<SearchHelpListResult>) {
    if (result.isSuccess()) {
        val listResult = result.data
        val newItems = listResult?.help_topic_list
        val currentListRaw = helpList().value
        val mergedList: MutableList<SearchHelpResult> =
            currentListRaw?.toMutableList() ?: mutableListOf()
        if (!newItems.isNullOrEmpty()) {
            mergedList.addAll(newItems)
        }
        val rawList =
            mergedList.distinctBy {
                it.id
            }
        helpList().setValueSafe(rawList)
        // A missing total counts as 0, which ends paging. For example, 20 items against a total of
        // 45 leaves more to load.
        val isEnd = rawList.size >= (listResult?.total ?: 0)
        helpListEnd().setValueSafe(isEnd)
    } else {
        setRequestFailed(true)
    }
    onRequestFinished()
}

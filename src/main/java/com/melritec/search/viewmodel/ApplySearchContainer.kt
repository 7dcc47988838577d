/*
 * Spreads one combined search response across the view model's LiveData, replacing every section
 * rather than appending to it and setting empty flags for the sections that have them. It asks
 * StockFollowCountDataCenter for follow counts of the stocks and resets the help page to 0, so
 * that applyHelpList can append later pages. On failure the request is marked failed and every
 * empty flag is forced to false. onRequestFinished runs in both cases.
 */
package com.melritec.search.viewmodel

import com.melritec.common.dataCenter.StockFollowCountDataCenter
import com.melritec.common.kotlin.extends_.isResponseSuccess
import com.melritec.common.kotlin.extends_.setListValue
import com.melritec.common.kotlin.extends_.setValueSafe
import com.melritec.core.network.ApiResponse
import com.melritec.search.entity.SearchContainerWrapper
import com.melritec.search.entity.SearchHelpResult
import com.melritec.search.entity.SearchQuestionResult

internal suspend fun GlobalSearchViewModel.applySearchContainer(result: ApiResponse<SearchContainerWrapper>) {
    val find = result.data
    if (result.isResponseSuccess() && find != null) {
        researchData().setValueSafe(find.dophin_research)
        recommendWords().value = find.recommend_list?.toTypedArray() ?: emptyArray()
        stockList().setListValue(find.product_list, reset = true)
        stockEmpty().value = find.product_list.isNullOrEmpty()
        // The ids are read back from stockList() after the reset, not from find.product_list.
        StockFollowCountDataCenter.instance.requestCounts(stockList().value?.map {
            it.counter_id
        })
        val questions: List<SearchQuestionResult> = find.question_list ?: emptyList()
        questionList().setValueSafe(questions)
        val help: List<SearchHelpResult> = find.help_topic_list ?: emptyList()
        helpList().value = help
        setHelpPage(0)
        // A first page of fewer than 20 topics counts as the whole list. For example, 12 topics
        // ends paging, while 20 leaves more to load.
        helpListEnd().setValueSafe(help.size < 20)
        liveAllList().setListValue(find.lives_all_list, reset = true)
        liveList().setListValue(find.lives_list, reset = true)
        newsList().setListValue(find.news_list, reset = true)
        newsEmpty().value = find.news_list.isNullOrEmpty()
        hashtagList().setListValue(find.hashtag_list, reset = true)
        topicList().setListValue(find.topic_list, reset = true)
        topicEmpty().value = find.topic_list.isNullOrEmpty()
        shareList().setListValue(find.share_list, reset = true)
        shareEmpty().value = find.share_list.isNullOrEmpty()
        userList().setListValue(
                find.user_list?.map {
                    // badges is copied over wear_badges only when it is non-empty; otherwise the
                    // user keeps its own wear_badges. The items are changed in place.
                    if (!it.badges.isNullOrEmpty()) {
                        it.wear_badges = it.badges
                    }
                    it
                },
                reset = true)
        userEmpty().value = find.user_list.isNullOrEmpty()
        institutionList().setListValue(find.institution_list, reset = true)
        institutionEmpty().value = find.institution_list.isNullOrEmpty()
    } else {
        setRequestFailed(true)
        // With these flags set to false, a failed request is not reported as a section with no
        // results.
        stockEmpty().value = false
        newsEmpty().value = false
        topicEmpty().value = false
        shareEmpty().value = false
        userEmpty().value = false
        institutionEmpty().value = false
    }
    onRequestFinished()
}

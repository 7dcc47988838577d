/*
 * Finds the hot-rank group whose key equals hotRankKey() in a paged response, reorders its rank
 * lists by where each market sits in the list from ListDefaults.alignedLength, and publishes the
 * group to hotRankData. A failed response, a null list or no matching key leaves hotRankData
 * unchanged.
 */
package com.melritec.search.viewmodel

import android.text.TextUtils
import com.melritec.android.mdmarket.export.entity.MarketTabHotList
import com.melritec.android.mdmarket.export.entity.MarketTabHotListBean
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.common.utils.ListDefaults
import com.melritec.core.network.ApiResponse
import com.melritec.core.uitls.SortUtils

internal suspend fun GlobalSearchViewModel.applyHotRankList(result: ApiResponse<FPageResult<MarketTabHotListBean>>) {
    if (result.isSuccess()) {
        var mine: MarketTabHotListBean? = null
        val list = result.data?.list ?: return
        for (item in list) {
            if (item.key == hotRankKey()) {
                mine = item
                break
            }
        }
        if (mine == null) {
            return
        }
        val codes = mutableListOf<String>()
        val ranks = mine.ranklists
        if (ranks != null) {
            for (rank in ranks) {
                // Empty or null markets are left out of codes, so they take no part in the order.
                if (!TextUtils.isEmpty(rank.market)) {
                    rank.market?.let {
                        codes.add(it)
                    }
                }
            }
        }
        val sortedCodes = ListDefaults.alignedLength(codes)
        // Orders the rank lists by the position of their market in the market list
        val comparator = Comparator<MarketTabHotList> { first, second ->
            sortedCodes.indexOf(first.market) - sortedCodes.indexOf(second.market)
        }
        // A market not found in sortedCodes gets index -1 and sorts ahead of every found market.
        // The sort works on mine's own list before it is published.
        mine.ranklists?.let {
            SortUtils.safeSortWith(it, comparator)
        }
        hotRankData().value = mine
    }
}

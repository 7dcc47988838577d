package com.melritec.market.mvp.ui.fragment.market.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.market.mvvm.api.MarketDataApi
import com.melritec.market.mvvm.entity.DeepDataPage
import com.melritec.market.mvvm.entity.DeepDataStockItem

/**
 * The deep data lists of a scope (MarketDeepDataFragment): whether more earlier stocks follow,
 * the suggested stocks, the latest month's stocks, whether an answer has come, the earlier
 * months' stocks loaded so far. loadDeepData(scope, true) loads the first page again, with false
 * the next page of earlier stocks. A failed load posts the lists held before, so the refresh ends.
 */
class MarketDeepDataViewModule : ViewModel() {
    private val hasMore = MutableLiveData<Boolean>()
    private val interested = MutableLiveData<MutableList<DeepDataStockItem>>()
    private val latestOneMonth = MutableLiveData<MutableList<DeepDataStockItem>>()
    private val oneMonthAgo = MutableLiveData<MutableList<DeepDataStockItem>>()
    private var answered = false

    fun getHasMore(): LiveData<Boolean> = hasMore

    fun getInterested(): LiveData<MutableList<DeepDataStockItem>> = interested

    fun getLatestOneMonth(): LiveData<MutableList<DeepDataStockItem>> = latestOneMonth

    fun isAnswered(): Boolean = answered

    fun getOneMonthAgo(): LiveData<MutableList<DeepDataStockItem>> = oneMonthAgo

    fun loadDeepData(scope: String?, isRefresh: Boolean) {
        val offset = if (isRefresh) 0 else oneMonthAgo.value?.size ?: 0
        MarketDataApi.service.getDeepData(scope, offset, PAGE_SIZE).enqueue(object : RequestCallback<DeepDataPage> {
            override fun onReqSuccess(result: DeepDataPage?) {
                answered = true
                val earlier = if (isRefresh) mutableListOf() else oneMonthAgo.value.orEmpty().toMutableList()
                earlier.addAll(result?.one_month_ago.orEmpty())
                if (isRefresh) {
                    latestOneMonth.value = result?.latest_one_month.orEmpty().toMutableList()
                    interested.value = result?.interested.orEmpty().toMutableList()
                }
                hasMore.value = result?.has_more == true
                // the list observed last: its change rebuilds the page with the others in place
                oneMonthAgo.value = earlier
            }

            override fun onReqFailed() {
                hasMore.value = hasMore.value ?: false
                oneMonthAgo.value = oneMonthAgo.value ?: mutableListOf()
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

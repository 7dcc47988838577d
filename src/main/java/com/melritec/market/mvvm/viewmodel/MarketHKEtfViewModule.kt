package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.common.global.entity.FPageResult
import com.melritec.market.mvvm.api.MarketDataApi
import com.melritec.market.mvvm.entity.EtfCategory
import com.melritec.market.mvvm.entity.EtfStock

/**
 * The HK ETF tabs' data, shared by the tabs of one activity: all ETFs, sorted by the highlighted
 * header column (highest first), and the hot ETFs by category. A failed load posts the list held
 * before (empty when none), so the tab's refresh ends.
 */
class MarketHKEtfViewModule : ViewModel() {
    private val allStocks = MutableLiveData<List<EtfStock>>()
    private val hotCategories = MutableLiveData<List<EtfCategory>>()
    private val refreshEvent = MutableLiveData<Unit>()
    private var header = HEADER_CHANGE_RATE

    fun allStocks(): LiveData<List<EtfStock>> = allStocks

    fun hotCategories(): LiveData<List<EtfCategory>> = hotCategories

    fun refreshEvent(): LiveData<Unit> = refreshEvent

    fun currentHeader(): String = header

    fun updateHeader(header: String) {
        this.header = header
        allStocks.value?.let { allStocks.value = sort(it) }
    }

    fun loadAllStocks() {
        MarketDataApi.service.getHkEtfList().enqueue(object : RequestCallback<FPageResult<EtfStock>> {
            override fun onReqSuccess(result: FPageResult<EtfStock>?) {
                allStocks.value = sort(result?.list.orEmpty())
            }

            override fun onReqFailed() {
                allStocks.value = allStocks.value.orEmpty()
            }
        })
    }

    fun loadHotCategories() {
        MarketDataApi.service.getHkEtfHotCategories().enqueue(object : RequestCallback<FPageResult<EtfCategory>> {
            override fun onReqSuccess(result: FPageResult<EtfCategory>?) {
                hotCategories.value = result?.list.orEmpty()
            }

            override fun onReqFailed() {
                hotCategories.value = hotCategories.value.orEmpty()
            }
        })
    }

    private fun sort(stocks: List<EtfStock>): List<EtfStock> = stocks.sortedByDescending {
        when (header) {
            HEADER_LAST_DONE -> it.last_done
            HEADER_TURNOVER -> it.turnover
            else -> it.change_rate
        }?.toBigDecimalOrNull()
    }

    companion object {
        const val HEADER_LAST_DONE = "last_done"
        const val HEADER_CHANGE_RATE = "change_rate"
        const val HEADER_TURNOVER = "turnover"
    }
}

/*
 * Loads stock flow data for an id and publishes it through three LiveData fields: a detail object,
 * a kline list and a minute list. Each loader has two paths. Without force it goes through
 * CacheRequestHelper with a callback; with force it awaits the API call in viewModelScope and sets
 * values on the main context. loadAggregate writes all three fields from one response, while
 * loadKlineFlows and loadMinuteFlows each write one, so whichever response arrives last decides
 * the list shown.
 */
package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.RequestCallback
import callback.RequestCallback2
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.kotlin.extends_.safeLaunch
import com.melritec.common.kotlin.extends_.setListValue
import com.melritec.common.kotlin.extends_.setSingleValue
import com.melritec.common.kotlin.extends_.withMainContext
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.network.NetworkConfig
import com.melritec.market.api.MarketApi
import com.melritec.market.mvvm.entity.StockFlowAggregate
import com.melritec.market.mvvm.entity.StockFlowDetail
import com.melritec.market.mvvm.entity.StockFlowInfo

class CapitalFlowViewModel : ViewModel() {
    private val apiService: MarketApi = NetworkConfig.getInstance().create(MarketApi::class.java)
    var detailLiveData: MutableLiveData<StockFlowDetail> = MutableLiveData()
    var klineLiveData: MutableLiveData<ArrayList<StockFlowInfo>> = MutableLiveData()
    var minuteLiveData: MutableLiveData<ArrayList<StockFlowInfo>> = MutableLiveData()

    /**
     * The lists start empty rather than null, so observers and readers of value see a list before
     * any load finishes.
     */
    init {
        klineLiveData.value = ArrayList()
        minuteLiveData.value = ArrayList()
    }

    fun loadDetail(id: String?, force: Boolean = false) {
    }

    fun loadKlineFlows(id: String?, force: Boolean = false) {
        if (!force) {
            CacheRequestHelper.requestWithCache(apiService.fetchKlineFlows(id, 20), object : RequestCallback<FPageResult<StockFlowInfo>> {
                override fun onReqSuccess(result: FPageResult<StockFlowInfo>?) {

                }
                // Only the two-argument success callback updates data, and isCache is not checked,
                // so cached and network results both replace the list.
                override fun onReqSuccess(isCache: Boolean, result: FPageResult<StockFlowInfo>?) {
                    result?.let {
                        klineLiveData.setListValue(result.list, true)
                    }
                }

                // Failures leave the current list untouched.
                override fun onReqFailed(errorCode: Int, errorMsg: String?) {

                }

            })
        } else {
            viewModelScope.safeLaunch {
                val response = apiService.fetchKlineFlows(id, 20).await()
                withMainContext {
                    // A response with null data leaves the previous list in place.
                    response.data?.let { klineLiveData.setListValue(it.list, true) }
                }
            }
        }
    }

    fun loadMinuteFlows(id: String?, force: Boolean = false) {
        if (!force) {
            CacheRequestHelper.requestWithCache(apiService.fetchMinuteFlows(id), object : RequestCallback2<FPageResult<StockFlowInfo>> {
                override fun onReqSuccess(result: FPageResult<StockFlowInfo>?) {

                }
                override fun onReqSuccess(isCache: Boolean, result: FPageResult<StockFlowInfo>?) {
                    // The inherited onReqSuccess runs before the list is replaced.
                    super.onReqSuccess(isCache, result)
                    result?.let {
                        minuteLiveData.setListValue(it.list, true)
                    }
                }
            })
        } else {
            viewModelScope.safeLaunch {
                val response = apiService.fetchMinuteFlows(id).await()
                withMainContext {
                    response.data?.let { minuteLiveData.setListValue(it.list, true) }
                }
            }
        }
    }

    /**
     * force has no default here, so every caller must choose the path.
     */
    fun loadAggregate(id: String?, force: Boolean) {
        if (!force) {
            CacheRequestHelper.requestWithCache(apiService.fetchAggregate(id, 20), object : RequestCallback2<StockFlowAggregate> {
                override fun onReqSuccess(isCache: Boolean, result: StockFlowAggregate?) {
                    result?.let { aggregate ->
                        detailLiveData.setSingleValue(aggregate.detail)
                        // A missing kline or minute section passes null to setListValue, and its
                        // handling decides what the list becomes.
                        klineLiveData.setListValue(aggregate.kline?.flowklines, true)
                        minuteLiveData.setListValue(aggregate.minute?.flowminutes, true)
                    }
                }
            })
        } else {
            viewModelScope.safeLaunch {
                val response = apiService.fetchAggregate(id, 20).await()
                withMainContext {
                    response.data?.let { aggregate ->
                        detailLiveData.setSingleValue(aggregate.detail)
                        klineLiveData.setListValue(aggregate.kline?.flowklines, true)
                        minuteLiveData.setListValue(aggregate.minute?.flowminutes, true)
                    }
                }
            }
        }
    }
}

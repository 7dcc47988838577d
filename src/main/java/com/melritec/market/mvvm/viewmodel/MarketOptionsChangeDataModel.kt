package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.market.mvp.ui.fragment.market.entity.OptionsChangeItem
import com.melritec.market.mvvm.api.MarketDataApi
import com.melritec.market.mvvm.entity.OptionsChangeBigOrderPage

/**
 * The option big-order list, a page at a time: whether more pages follow, the rows loaded so far,
 * the market day they are of. loadBigOrders(true) loads the first page again, with false the next.
 * A failed load posts the rows held before, so the list's refresh ends.
 */
class MarketOptionsChangeDataModel : ViewModel() {
    private val hasMore = MutableLiveData<Boolean>()
    private val items = MutableLiveData<MutableList<OptionsChangeItem>>()
    private val date = MutableLiveData<String>()

    fun getHasMore(): LiveData<Boolean> = hasMore

    fun getItems(): LiveData<MutableList<OptionsChangeItem>> = items

    fun getDate(): LiveData<String> = date

    fun loadBigOrders(isRefresh: Boolean) {
        val offset = if (isRefresh) 0 else items.value?.size ?: 0
        MarketDataApi.service.getOptionBigOrders(offset, PAGE_SIZE).enqueue(object : RequestCallback<OptionsChangeBigOrderPage> {
            override fun onReqSuccess(result: OptionsChangeBigOrderPage?) {
                val rows = if (isRefresh) mutableListOf() else items.value.orEmpty().toMutableList()
                rows.addAll(result?.list.orEmpty())
                date.value = result?.date
                hasMore.value = result?.has_more == true
                items.value = rows
            }

            override fun onReqFailed() {
                hasMore.value = hasMore.value ?: false
                items.value = items.value ?: mutableListOf()
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

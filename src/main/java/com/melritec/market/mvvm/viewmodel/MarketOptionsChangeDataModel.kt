package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.market.mvp.ui.fragment.market.entity.OptionsChangeItem
import com.melritec.market.mvvm.api.MarketDataApi
import com.melritec.market.mvvm.entity.OptionsChangeBigOrderPage

/**
 * The option big-order list, a page at a time: m() whether more pages follow, n() the rows loaded
 * so far, o() the market day they are of. x(true) loads the first page again, x(false) the next.
 * A failed load posts the rows held before, so the list's refresh ends.
 */
class MarketOptionsChangeDataModel : ViewModel() {
    private val hasMore = MutableLiveData<Boolean>()
    private val items = MutableLiveData<MutableList<OptionsChangeItem>>()
    private val date = MutableLiveData<String>()

    fun m(): LiveData<Boolean> = hasMore

    fun n(): LiveData<MutableList<OptionsChangeItem>> = items

    fun o(): LiveData<String> = date

    fun x(isRefresh: Boolean) {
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

package com.melritec.libcomment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.MemberStocks
import com.melritec.common.global.entity.Stock

/** The profile's stocks tab: the stocks a member watches. */
class ProfileStockViewModel : ViewModel() {
    private val memberWatchedStocks = MutableLiveData<List<Stock>>()

    fun getMemberWatchedStocks(): LiveData<List<Stock>> = memberWatchedStocks

    /** A failed load posts the list it had, so the screen still ends its refresh. */
    fun loadMemberWatchedStocks(memberId: String) {
        SocialApiClient.inApi.fetchMemberStocks(memberId).enqueue(object : RequestCallback<MemberStocks> {
            override fun onReqSuccess(result: MemberStocks?) {
                memberWatchedStocks.value = result?.stocks.orEmpty()
            }

            override fun onReqFailed(code: Int, message: String?) {
                memberWatchedStocks.value = memberWatchedStocks.value.orEmpty()
            }
        })
    }

    /** On the member's own profile the list follows the watchlist: stocks no longer in it leave. */
    fun updateWatchedCounterIds(counterIds: List<String>?) {
        val kept = counterIds.orEmpty().toSet()
        val stocks = memberWatchedStocks.value ?: return
        memberWatchedStocks.value = stocks.filter { it.counter_id in kept }
    }
}

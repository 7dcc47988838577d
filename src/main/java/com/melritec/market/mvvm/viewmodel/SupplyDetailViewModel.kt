package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvvm.entity.StockSupplyData
import com.melritec.market.mvvm.entity.SupplyChainCommonBean

/**
 * The supply-chain atlas of one counter (SupplyAtlasView): the counter's key figures and its supply
 * chain from /v3/stock-info/supply-chains-detail, and the page's title. The page sets the counter
 * before the view is built.
 */
class SupplyDetailViewModel : ViewModel() {
    private var counterId: String? = null
    private val supplyList = MutableLiveData<List<SupplyChainCommonBean>?>()
    private val counterInfo = MutableLiveData<StockSupplyData?>()
    private val title = MutableLiveData<String>()

    fun getCounterId(): String? = counterId

    fun setCounterId(counterId: String?) {
        this.counterId = counterId
    }

    fun getSupplyList(): LiveData<List<SupplyChainCommonBean>?> = supplyList

    fun getCounterInfo(): LiveData<StockSupplyData?> = counterInfo

    fun getTitle(): MutableLiveData<String> = title

    /** A row opens its company only for a signed-in user. */
    fun isJumpEnabled(): Boolean =
        (AppRoutes.instance.openAccountService().build().navigation() as AccountService).isLogin()

    fun isExpandable(): Boolean = true

    fun isShowPrice(): Boolean = true

    fun loadData() {
        MarketApi2.INSTANCE.getSupplyChainsDetail(counterId, "").enqueue(object : RequestCallback<StockSupplyData> {
            override fun onReqSuccess(result: StockSupplyData?) {
                counterInfo.postValue(result)
                supplyList.postValue(result?.items)
            }

            override fun onReqFailed(errorCode: Int, errorMsg: String?) {
                counterInfo.postValue(null)
            }
        })
    }
}

package com.melritec.mdtrade.quote.deal

import androidx.lifecycle.LifecycleOwner
import callback.DataCallback
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.QuoteDetailMapper
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.subcribe.AbstractQuoteSubscriber
import deal.DealStockInterface
import lb.push.quote.gateway.OSLQuoteDetail

/**
 * The order form's quote feed: it keeps the form's counter subscribed to quote pushes and folds
 * each push into the view model's quote detail, so the price, order book and amounts follow.
 */
class DealPresenter(
    private val viewModel: StockDealViewModel,
    private val owner: LifecycleOwner,
    private val deal: DealStockInterface,
) {
    private var counterId: String? = null

    private val subscriber = object : AbstractQuoteSubscriber<OSLQuoteDetail.QuoteDetail>() {
        override fun onReceiveData(data: OSLQuoteDetail.QuoteDetail?) {
            val detail = viewModel.getQuoteDetailLiveData().value ?: return
            if (data == null || data.counterId != counterId) {
                return
            }
            QuoteDetailMapper.updateFromPushDetail(data, detail)
            viewModel.getQuoteDetailLiveData().postValue(detail)
        }
    }

    fun setCounterId(counterId: String?) {
        if (counterId == this.counterId) {
            return
        }
        unregister(this.counterId)
        this.counterId = counterId
        if (!counterId.isNullOrEmpty()) {
            QuoteDataCenter.getInstance().subscribe(counterId, subscriber)
        }
    }

    fun unregister(counterId: String?) {
        if (!counterId.isNullOrEmpty()) {
            QuoteDataCenter.getInstance().unsubscribe(counterId, subscriber)
        }
    }

    fun onCounterChanged(counterId: String?) = setCounterId(counterId)

    fun clear() = unregister(counterId)

    /** Starts again from a fetched detail: the detail is shown and its counter watched. */
    fun refresh(counterId: String?, detail: BaseQuoteDetail?) {
        unregister(this.counterId)
        this.counterId = null
        setCounterId(counterId ?: deal.counterId)
        if (detail != null) {
            viewModel.getQuoteDetailLiveData().value = detail
            return
        }
        // Without a detail the counter's is fetched, so the pushes that follow have one to fold into.
        val id = this.counterId ?: return
        QuoteDataCenter.getInstance().requestStockDetail(id, object : DataCallback<StockDetail>() {
            override fun onSuccess(data: StockDetail?) {
                if (data == null || id != this@DealPresenter.counterId) return
                viewModel.getQuoteDetailLiveData().value = BaseQuoteDetail().also { QuoteDetailMapper.copyToQuoteDetail(data, it) }
            }

            override fun onFailure(failMessage: String?, failCode: Int) {
            }
        })
    }
}

package com.melritec.market.mvp.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.subcribe.StockDetailSubscriber

/**
 * One counter's detail for a view: [queryAndSubStockDetail] loads it and keeps the listener on
 * its pushes (through the quote center) while the owner lives.
 */
class StockDetailViewModel(private val counterId: String, private val owner: LifecycleOwner) : ViewModel() {

    fun queryAndSubStockDetail(listener: StockDetailUpdateListener) {
        QuoteDataCenter.getInstance().subscribeStockDetail(counterId, owner, object : StockDetailSubscriber {
            override fun onStockDetailUpdate(stockDetail: StockDetail) = listener.onStockDetailUpdate(stockDetail)

            override fun getSubscriberContext(): Context? = owner as? Context
        })
    }
}

/** Makes the [StockDetailViewModel] of a counter for an owner. */
class StockDetailViewModelFactory(private val counterId: String, private val owner: LifecycleOwner) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StockDetailViewModel(counterId, owner) as T
}

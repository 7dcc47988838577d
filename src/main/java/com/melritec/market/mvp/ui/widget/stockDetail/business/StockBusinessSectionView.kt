package com.melritec.market.mvp.ui.widget.stockDetail.business

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import com.melritec.core.network.NetworkRequest
import com.melritec.market.api.MarketApi2
import unnamed.visible

/**
 * One section of the business card (StockDetailBusinessView): loadData asks the server for the
 * counter's answer; with none (a failure or an empty answer) the section hides itself and tells
 * the card through the gone listener, which then recomputes its title, divider and visibility.
 */
abstract class StockBusinessSectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var goneListener: (() -> Unit)? = null

    fun setGoneListener(listener: () -> Unit) {
        goneListener = listener
    }

    protected abstract fun request(counterId: String): NetworkRequest<out Any>

    fun loadData(counterId: String, owner: LifecycleOwner?) {
        @Suppress("UNCHECKED_CAST")
        (request(counterId) as NetworkRequest<Any>).bindLifecycle(owner).enqueue(object : RequestCallback<Any> {
            override fun onReqSuccess(result: Any?) {
                if (result == null) hide()
            }

            override fun onReqFailed(code: Int, message: String?) {
                hide()
            }
        })
    }

    private fun hide() {
        visible(false)
        goneListener?.invoke()
    }
}

/** The deep-data section: the counter's main-business history (GET /v1/stock-info/business-historical). */
class StockBusinessHistoryView(context: Context, attrs: AttributeSet?) : StockBusinessSectionView(context, attrs) {
    override fun request(counterId: String) = MarketApi2.INSTANCE.getBusinessHistorical(counterId)
}

/** The segment section: the counter's revenue by business (GET /v1/stock-info/business). */
class StockBusinessSegmentView(context: Context, attrs: AttributeSet?) : StockBusinessSectionView(context, attrs) {
    override fun request(counterId: String) = MarketApi2.INSTANCE.getMainBusinesses(counterId)
}

package com.melritec.mdtrade.quote.multi

import android.app.Activity
import com.melritec.android.mdtrade.export.entity.GridOrder
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.subcribe.AbstractQuoteSubscriber
import lb.push.quote.gateway.OSLQuoteDetail

/**
 * Subscribes the counters of the shown orders and writes each pushed last price into the orders of
 * that counter, then tells the listener.
 */
class MultiQuoteHelperImpl(private val activity: Activity?, private var listener: QuoteListener?) : MultiQuoteHelper {
    private var orders: List<GridOrder> = emptyList()
    private var counterIds: List<String> = emptyList()

    private val subscriber = object : AbstractQuoteSubscriber<OSLQuoteDetail.QuoteDetail>() {
        override fun onReceiveData(data: OSLQuoteDetail.QuoteDetail?) {
            val counterId = data?.counterId ?: return
            val lastDone = data.lastDone ?: return
            var changed = false
            for (order in orders) {
                if (order.counter_id == counterId) {
                    order.last_done = lastDone
                    changed = true
                }
            }
            if (changed) listener?.onQuoteChanged(counterId)
        }
    }

    override fun setOrders(orders: List<GridOrder>) {
        this.orders = ArrayList(orders)
    }

    override fun subscribe() {
        counterIds = orders.mapNotNull { it.counter_id }.distinct()
        if (counterIds.isNotEmpty()) QuoteDataCenter.getInstance().subscribe(counterIds, subscriber)
    }

    override fun unsubscribe() {
        if (counterIds.isNotEmpty()) QuoteDataCenter.getInstance().unsubscribe(counterIds, subscriber)
        counterIds = emptyList()
    }

    override fun release() {
        unsubscribe()
        listener = null
    }
}

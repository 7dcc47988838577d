package com.melritec.mdtrade.quote.multi

import com.melritec.android.mdtrade.export.entity.GridOrder

/** Keeps the counters of a list of grid orders subscribed to quote pushes. */
interface MultiQuoteHelper {
    fun setOrders(orders: List<GridOrder>)
    fun subscribe()
    fun unsubscribe()
    fun release()
}

package com.melritec.market.mvp.manager

import callback.RequestCallback
import com.alibaba.fastjson.JSONObject
import com.melritec.market.api.MarketApi2

/**
 * Keeps a counter's overlaid stocks (the chart's superimposed counters) on the server, under the
 * main counter: their ids in order and each one's K-line type.
 */
class StockOverlayManager private constructor() {

    /** Saves the overlay list; the callback gets whether the server took it. */
    fun syncOverlayStocks(counterId: String, counterIds: Array<String>, types: JSONObject, callback: (Boolean) -> Unit) {
        MarketApi2.INSTANCE.postSuperimposition(counterId, counterIds, types).enqueue(object : RequestCallback<Any> {
            override fun onReqSuccess(result: Any?) {
                callback(true)
            }

            override fun onReqFailed(code: Int, message: String?) {
                callback(false)
            }
        })
    }

    companion object {
        @JvmField
        val instance = StockOverlayManager()
    }
}

package com.melritec.market.mvp.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import com.melritec.android.mdmarket.export.entity.MarketGuideTypeV2
import com.melritec.market.api.MarketApi2

/**
 * Asks the server for a counter's page guide; the callback gets the guide, or null when none came,
 * unless the asking page has been destroyed meanwhile.
 */
object MarketGuideV2Manager {

    fun requestGuide(
        owner: LifecycleOwner?, counterId: String, scene: String, position: String,
        callback: (MarketGuideTypeV2?) -> Unit
    ) {
        MarketApi2.INSTANCE.getMarketGuide(counterId, scene, position).enqueue(object : RequestCallback<MarketGuideTypeV2> {
            override fun onReqSuccess(result: MarketGuideTypeV2?) {
                if (isAlive(owner)) callback(result)
            }

            override fun onReqFailed(code: Int, message: String?) {
                if (isAlive(owner)) callback(null)
            }
        })
    }

    private fun isAlive(owner: LifecycleOwner?): Boolean =
        owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED
}

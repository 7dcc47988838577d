/*
 * Shows a hot-ETF module built from one cached request for up to five entries in the current
 * market. loadData stores the returned list and a visibility flag and then requests a rebuild, and
 * buildModel turns them into a single HotETFEpoxyModel. Until a list has been stored, buildModel
 * adds nothing and calls reloadModels. The request is kept so onDestroy can cancel it.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.CollectionUtils
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.poxy.HotETFEpoxyModel
import com.melritec.market.mvvm.entity.GlobalHotETFData
import market.MarketConfigOwner
import callback.RequestCallback2

class HotETFViewModel : BaseMarketEpoxyViewModel(), MarketConfigOwner {
    /**
     * Held only so onDestroy can cancel the last request; it stays null if loading never started.
     */
    private var request: NetworkRequest<FPageResult<GlobalHotETFData>>? = null
    /**
     * Null means no list has ever been received, which buildModel uses to skip adding its model.
     */
    private var items: List<GlobalHotETFData>? = null
    /**
     * Set to GONE on an empty reply or an error and to VISIBLE when data arrives, then applied on
     * the next build.
     */
    private var visibility: Int = View.VISIBLE

    override fun buildModel(controller: EpoxyController?) {
        // Without stored items no model is added, and the build hands over to reloadModels
        // instead.
        if (items == null) {
            reloadModels()
            return
        }
        controller?.apply {
            add(
                HotETFEpoxyModel().apply {
                    id("HotETFPoxyView")
                    setVisibility(visibility)
                    // An exposure event is sent each time the model becomes visible, and model
                    // visibility state is updated on every change.
                    setOnVisibilityChangedListener { _, _, currentVisibility ->
                        updateModelVisibleState(currentVisibility)
                        if (currentVisibility == View.VISIBLE) {
                            TrackUtils2.trackExposure("hot-etf", "market")
                        }
                    }
                    setItems(items)
                }
            )
        }
    }

    override fun loadData(forceLoad: Boolean) {
        // When interceptLoad returns true, no request is made and the stored state stays as it is.
        if (interceptLoad(forceLoad)) return
        request = MarketApi.MarketApiRequests.getHotEtfList(currentMarket, 5).also { r ->
            CacheRequestHelper.requestCachedList(r, object : RequestCallback2<FPageResult<GlobalHotETFData>?> {
                override fun onReqSuccess(
                    isCache: Boolean,
                    result: FPageResult<GlobalHotETFData>?
                ) {
                    // A null or empty list sets GONE and keeps the previous items. A rebuild is
                    // requested when items were shown before.
                    if (result?.list == null || result.list.isEmpty()) {
                        visibility = View.GONE
                        if (items != null) {
                            requestBuildModelCallBack?.invoke()
                        }
                        return
                    }
                    visibility = View.VISIBLE
                    this@HotETFViewModel.items = result.list
                    if (!CollectionUtils.isEmpty(items)) {
                        requestBuildModelCallBack?.invoke()
                    }
                }

                override fun onError(code: Int, message: String?, data: String?) {
                    super.onError(code, message, data)
                    // An error hides the module and always requests a rebuild, even if nothing was
                    // shown, while keeping any earlier items.
                    visibility = View.GONE
                    requestBuildModelCallBack?.invoke()
                }
            })
        }
    }

    override fun onDestroy() {
        // Cancels the last request, if there is one.
        request?.cancel()
    }
}

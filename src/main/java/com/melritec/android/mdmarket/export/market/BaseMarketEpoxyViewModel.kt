package com.melritec.android.mdmarket.export.market

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyController
import market.MarketConfigOwner

/**
 * A module of the market tab's Markets page: it loads its data and adds its Epoxy models to the
 * page's controller. The page sets [mConfig] (the current market and the page's context), [requestBuildModelCallBack]
 * (rebuild the page's models) and [lifecycleOwner] (the page's view, which the module's requests are bound to).
 */
abstract class BaseMarketEpoxyViewModel : ViewModel(), MarketConfigOwner {
    var mConfig: MarketConfigOwner? = null
    var requestBuildModelCallBack: (() -> Unit)? = null
    var lifecycleOwner: LifecycleOwner? = null
    /** The last visibility or page position that the module's models reported. */
    var modelVisibleState: Int = 0
        private set
    private var loadStarted = false

    override fun getCurrentMarket(): String = mConfig?.currentMarket ?: ""

    override fun getContext(): Context? = mConfig?.context

    open fun loadData(forceLoad: Boolean) {}

    open fun forceRefresh() = loadData(true)

    /** Loads the module's next page, when the page is scrolled to its end. */
    open fun loadMore() {}

    open fun buildModel(controller: EpoxyController?) {}

    /** True when a load that is not forced should not run: one was already started. */
    fun interceptLoad(forceLoad: Boolean): Boolean {
        if (!forceLoad && loadStarted) return true
        loadStarted = true
        return false
    }

    /** Loads the module's data (once, unless forced later). */
    fun reloadModels() = loadData(false)

    fun invalidate() {
        requestBuildModelCallBack?.invoke()
    }

    /** A module may start its own loads while its models are built once the page has set its config. */
    open fun canLoadDataOnBuildModel(): Boolean = mConfig != null

    /** Rebuilds the page's models when the module's content changed. */
    fun setContentChanged(changed: Boolean) {
        if (changed) invalidate()
    }

    fun updateModelVisibleState(state: Int) {
        modelVisibleState = state
    }

    open fun onDestroy() {}
}

package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.market.mvp.model.entity.ScreenerResultItemIndicator
import com.melritec.market.mvp.model.entity.UserScreener

/**
 * The Epoxy model of the screener module's head (MarketStockFilterPoxyView): the screener tabs,
 * the selected screener's conditions and the column header. It hands its props to the view's
 * fields and refreshes the view once all are set.
 */
class FilterBodyModel : EpoxyModel<MarketStockFilterPoxyView>() {
    private var nightMode = false
    private var screeners: List<UserScreener>? = null
    private var selectedTab = 0
    private var indicators: List<ScreenerResultItemIndicator>? = null
    private var sortOrder = 0
    private var sortField = 0
    private var scrollState: ScrollStateHolder? = null
    private var onTabChanged: ((Int?) -> Unit)? = null
    private var onSortChanged: ((Int?, Int?) -> Unit)? = null
    private var visibilityListener: OnModelVisibilityStateChangedListener<FilterBodyModel, MarketStockFilterPoxyView>? = null

    fun nightMode(nightMode: Boolean) = apply { this.nightMode = nightMode }

    fun screeners(screeners: List<UserScreener>?) = apply { this.screeners = screeners }

    fun selectedTab(selectedTab: Int) = apply { this.selectedTab = selectedTab }

    fun indicators(indicators: List<ScreenerResultItemIndicator>?) = apply { this.indicators = indicators }

    fun sortOrder(sortOrder: Int) = apply { this.sortOrder = sortOrder }

    fun sortField(sortField: Int) = apply { this.sortField = sortField }

    fun scrollState(scrollState: ScrollStateHolder?) = apply { this.scrollState = scrollState }

    fun onTabChanged(listener: (Int?) -> Unit) = apply { onTabChanged = listener }

    fun onSortChanged(listener: (Int?, Int?) -> Unit) = apply { onSortChanged = listener }

    fun onVisibilityStateChanged(listener: OnModelVisibilityStateChangedListener<FilterBodyModel, MarketStockFilterPoxyView>) =
        apply { visibilityListener = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): MarketStockFilterPoxyView = MarketStockFilterPoxyView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketStockFilterPoxyView) {
        view.isNightMode = nightMode
        view.strategyTab = screeners
        view.mFirstTagIndex = selectedTab
        view.indicators = indicators
        view.sortOrder = sortOrder
        view.sortBy = sortField
        view.mSyncScrollManager = scrollState
        view.mCall = { onTabChanged?.invoke(it) }
        view.mSortCall = { key, order -> onSortChanged?.invoke(key, order) }
        view.refreshData()
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: MarketStockFilterPoxyView) {
        visibilityListener?.onVisibilityStateChanged(this, view, visibilityState)
    }

    override fun equals(other: Any?): Boolean = other is FilterBodyModel && super.equals(other) &&
        screeners === other.screeners && selectedTab == other.selectedTab && indicators === other.indicators &&
        sortOrder == other.sortOrder && sortField == other.sortField && nightMode == other.nightMode

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + selectedTab) + sortField
}

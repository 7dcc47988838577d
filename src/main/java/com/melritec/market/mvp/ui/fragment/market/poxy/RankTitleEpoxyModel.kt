package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel

/** The rank lists of the selected category as tabs; a tap tells the listener the list's index. */
class RankTitleEpoxyModel : EpoxyModel<MarketRankTabChildView>() {
    private var secNames: List<String> = emptyList()
    private var nightMode = false
    private var selectedIndex = 0
    private var tabSelected: MarketRankTabChildView.OnTabSelectedListener? = null

    override fun id(id: CharSequence?): RankTitleEpoxyModel = apply { super.id(id) }

    fun setSecNames(names: List<String>) = apply { secNames = ArrayList(names) }

    fun setNightMode(nightMode: Boolean) = apply { this.nightMode = nightMode }

    fun setSelectedIndex(index: Int) = apply { selectedIndex = index }

    fun setOnTabSelected(listener: MarketRankTabChildView.OnTabSelectedListener?) = apply { tabSelected = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): MarketRankTabChildView = MarketRankTabChildView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketRankTabChildView) {
        view.setTabs(secNames, selectedIndex, nightMode, tabSelected)
    }

    override fun equals(other: Any?): Boolean = other is RankTitleEpoxyModel && super.equals(other) &&
        secNames == other.secNames && selectedIndex == other.selectedIndex && nightMode == other.nightMode

    override fun hashCode(): Int = 31 * super.hashCode() + selectedIndex
}

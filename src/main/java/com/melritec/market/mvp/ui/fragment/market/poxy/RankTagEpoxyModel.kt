package com.melritec.market.mvp.ui.fragment.market.poxy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankFirstTag

/** The rank card's category tabs and "More"; the bound listener is told the selected tab's index. */
class RankTagEpoxyModel : EpoxyModel<MarketRankPoxy>() {
    private var tags: List<MarketRankFirstTag> = emptyList()
    private var selectedIndex = 0
    private var moreClickListener: MarketRankPoxy.OnMoreClickListener? = null
    private var tagBound: ((RankTagEpoxyModel, MarketRankPoxy, Int) -> Unit)? = null

    override fun id(id: CharSequence?): RankTagEpoxyModel = apply { super.id(id) }

    fun setTags(tags: List<MarketRankFirstTag>) = apply { this.tags = ArrayList(tags) }

    fun setSelectedIndex(index: Int) = apply { selectedIndex = index }

    fun setOnMoreClickListener(listener: MarketRankPoxy.OnMoreClickListener?) = apply { moreClickListener = listener }

    fun setOnTagBound(listener: ((RankTagEpoxyModel, MarketRankPoxy, Int) -> Unit)?) = apply { tagBound = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): MarketRankPoxy = MarketRankPoxy(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketRankPoxy) {
        view.setTags(tags, selectedIndex, moreClickListener)
        tagBound?.invoke(this, view, selectedIndex)
    }

    override fun equals(other: Any?): Boolean = other is RankTagEpoxyModel && super.equals(other) &&
        tags == other.tags && selectedIndex == other.selectedIndex

    override fun hashCode(): Int = 31 * super.hashCode() + selectedIndex
}

package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListDetailItem
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem

/** An option row of an index page: the contract's name and its value of the tab's master indicator. */
class MarketOptionsListItemView(context: Context) : LinearLayout(context) {
    private val name = TextView(context)
    private val value = TextView(context)

    init {
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(value)
    }

    fun bind(item: MarketOptionsListDetailItem?, tab: MarketOptionsListIndexItem?) {
        name.text = item?.name ?: item?.counter_id
        value.text = tab?.master_indicator?.let { item?.indicators?.get(it) } ?: "--"
    }
}

/** The Epoxy model of MarketOptionsListItemView (built in code). */
class MarketOptionsListItemViewModel : EpoxyModel<MarketOptionsListItemView>() {
    private var item: MarketOptionsListDetailItem? = null
    private var tab: MarketOptionsListIndexItem? = null

    fun item(item: MarketOptionsListDetailItem?) = apply { this.item = item }

    fun tab(tab: MarketOptionsListIndexItem?) = apply { this.tab = tab }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup) = MarketOptionsListItemView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketOptionsListItemView) = view.bind(item, tab)

    /** Props take part in the diff, so a rebuilt model with new props rebinds its view. */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is MarketOptionsListItemViewModel && other.item == item && other.tab == tab

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + item.hashCode()) + tab.hashCode()
}

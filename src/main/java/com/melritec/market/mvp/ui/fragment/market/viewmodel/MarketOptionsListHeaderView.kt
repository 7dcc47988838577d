package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem

/** The column heads of an index's option rows: the contract and its sort value. */
class MarketOptionsListHeaderView(context: Context) : LinearLayout(context) {
    private val name = TextView(context).apply { setText(R.string.market_options_list_contract) }
    private val value = TextView(context)

    init {
        addView(name, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(value)
    }

    /** Pre/post-market data ("extend") is marked in the value head. */
    fun bind(tab: MarketOptionsListIndexItem?, dataType: String) {
        value.setText(if (dataType == "extend") R.string.market_options_list_value_extend else R.string.market_options_list_value)
    }
}

/** The Epoxy model of MarketOptionsListHeaderView (built in code). */
class MarketOptionsListHeaderViewModel : EpoxyModel<MarketOptionsListHeaderView>() {
    private var tab: MarketOptionsListIndexItem? = null
    private var dataType = ""

    fun tab(tab: MarketOptionsListIndexItem?) = apply { this.tab = tab }

    fun dataType(dataType: String) = apply { this.dataType = dataType }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup) = MarketOptionsListHeaderView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketOptionsListHeaderView) = view.bind(tab, dataType)

    /** Props take part in the diff, so a rebuilt model with new props rebinds its view. */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is MarketOptionsListHeaderViewModel && other.tab == tab && other.dataType == dataType

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + tab.hashCode()) + dataType.hashCode()
}

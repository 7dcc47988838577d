package com.melritec.libcomment.ui.view

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.melritec.libcomment.R

/**
 * A tag of the profile's activity filter row (All, Featured or a stock): its title, an optional
 * icon, and whether it is selected. A tap runs the click listener, then backgroundCreator.
 */
class ProfileStockTagModel : EpoxyModel<TextView>() {
    private var selected = false
    private var title: String? = null
    private var icon = 0
    private var market: String? = null
    private var symbol: String? = null
    private var backgroundCreator: OnModelClickListener<ProfileStockTagModel, View>? = null
    private var clickListener: View.OnClickListener? = null

    fun selected(selected: Boolean) = apply { this.selected = selected }
    fun title(title: String?) = apply { this.title = title }
    fun icon(icon: Int) = apply { this.icon = icon }
    fun market(market: String?) = apply { this.market = market }
    fun symbol(symbol: String?) = apply { this.symbol = symbol }
    fun backgroundCreator(listener: OnModelClickListener<ProfileStockTagModel, View>?) = apply { backgroundCreator = listener }
    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }

    override fun getDefaultLayout(): Int = R.layout.comment_item_profile_stock_tag

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = if (market.isNullOrEmpty()) title else "$title ${symbol.orEmpty()}.${market}".trim()
        view.isSelected = selected
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        view.setOnClickListener {
            clickListener?.onClick(it)
            backgroundCreator?.onClick(this, it, it, 0)
        }
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
        super.unbind(view)
    }

    override fun equals(other: Any?): Boolean =
        other is ProfileStockTagModel && super.equals(other) && selected == other.selected && title == other.title &&
            icon == other.icon && market == other.market && symbol == other.symbol

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + selected.hashCode()) + (title?.hashCode() ?: 0)
}

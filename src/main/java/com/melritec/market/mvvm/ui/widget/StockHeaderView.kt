package com.melritec.market.mvvm.ui.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.mvvm.viewmodel.MarketHKEtfViewModule
import skin.support.content.res.SkinCompatResources

/**
 * The column header of the HK ETF list: name, then price, change rate and turnover, which sort the
 * list. The highlighted column (the list's sort) shows in the brand colour; a tap on another hands
 * its key to onClickHighlight.
 */
class StockHeaderView : EpoxyModel<LinearLayout>() {
    private var highlight: String? = null
    private var onClickHighlight: ((String?) -> Unit)? = null

    fun highlight(header: String?) = apply { highlight = header }

    fun onClickHighlight(listener: (String?) -> Unit) = apply { onClickHighlight = listener }

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("The view is built in code.")

    /** The view is built in code, so the view type is the model's own (not a layout id). */
    override fun getViewType(): Int = javaClass.name.hashCode()

    override fun buildView(parent: ViewGroup): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(20), dp(8), dp(20), dp(8))
        setBackgroundColor(SkinCompatResources.getColor(context, R.color.front_bg_color_1))
        COLUMNS.forEachIndexed { index, (_, title) ->
            addView(TextView(context).apply {
                textSize = 12f
                setText(title)
                gravity = if (index == 0) Gravity.START else Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, StockItemView.COLUMN_WEIGHTS[index]))
        }
    }

    override fun bind(view: LinearLayout) {
        COLUMNS.forEachIndexed { index, (key, _) ->
            val column = view.getChildAt(index) as TextView
            column.setTextColor(SkinCompatResources.getColor(view.context,
                if (key != null && key == highlight) R.color.common_color_brand else R.color.text_color_2))
            column.setOnClickListener(key?.let { View.OnClickListener { onClickHighlight?.invoke(key) } })
        }
    }

    override fun equals(other: Any?): Boolean = other is StockHeaderView && super.equals(other) && highlight == other.highlight

    override fun hashCode(): Int = 31 * super.hashCode() + (highlight?.hashCode() ?: 0)

    companion object {
        private val COLUMNS = listOf(
            null to R.string.market_etf_header_name,
            MarketHKEtfViewModule.HEADER_LAST_DONE to R.string.market_etf_header_price,
            MarketHKEtfViewModule.HEADER_CHANGE_RATE to R.string.market_etf_header_change,
            MarketHKEtfViewModule.HEADER_TURNOVER to R.string.market_etf_header_turnover
        )
    }
}

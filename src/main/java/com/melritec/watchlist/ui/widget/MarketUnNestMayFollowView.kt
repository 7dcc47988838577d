package com.melritec.watchlist.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.kotlin.extends_.dp
import com.melritec.watchlist.R
import com.melritec.watchlist.export.widget.WarrantDetailView
import com.melritec.watchlist.utils.WatchListManager
import unnamed.setVisible

/**
 * The follow prompt under an empty "All" list: the stocks already followed in other groups, and an
 * "Add stocks" entry that adds to the chosen group.
 */
class MarketUnNestMayFollowView(context: Context?) : WarrantDetailView(requireNotNull(context)) {
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val addStock = TextView(context).apply {
        setText(R.string.common_add_self_select_stock)
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
    }
    private var addStockGroup: StockGroup? = null

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(rows)
            addView(addStock)
        })
        refresh()
    }

    fun setOnAddStockClickListener(listener: (View) -> Unit) {
        addStock.setOnClickListener(listener)
    }

    /** The group the add entry adds to: the selected group, else All. */
    fun getAddStockGroupId(): String? =
        addStockGroup?.id ?: WatchListManager.getInstance().getCurrentGroupId()

    fun getAddStockGroup(): StockGroup? = addStockGroup

    fun setAddStockGroup(group: StockGroup?) {
        addStockGroup = group
    }

    fun setAddStockListVisible(visible: Boolean) {
        rows.setVisible(visible)
    }

    /** Lists the followed stocks again. */
    fun refresh() {
        rows.removeAllViews()
        for (stock in WatchListManager.getInstance().getFollowStocks()) {
            rows.addView(TextView(context).apply {
                text = WatchListManager.getInstance().getStockNameOrDefault(stock.counter_id, stock.counter_id)
                setPadding(16.dp, 8.dp, 16.dp, 8.dp)
            })
        }
    }
}

package com.melritec.market.mvp.ui.widget.indexComparison

import android.content.Context
import android.util.AttributeSet
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView

/**
 * Detail module "StockContrastKlineView" (the price-trend comparison; StockDetailModuleManager).
 * No data of its own reaches it, so it stays hidden.
 */
class StockContrastKlineView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) {
    init {
        visibility = GONE
    }
}

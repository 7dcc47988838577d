package com.melritec.market.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView

/**
 * Detail module "StockFinancialReportView" (the finance tab's latest report; StockDetailModuleManager).
 * No data of its own reaches it, so it stays hidden.
 */
class StockFinancialReportView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) {
    init {
        visibility = GONE
    }
}

package com.melritec.market.mvp.ui.widget

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.R

/** The announce tab's "results live" row of a counter (shown while the feature "stock_report_live" is on). */
class StockNoticeRecentLiveModel : EpoxyModel<View>() {
    private var counterId: String? = null

    fun counterId(counterId: String?) = apply { this.counterId = counterId }

    override fun getDefaultLayout(): Int = R.layout.market_item_stock_notice_recent_live
}

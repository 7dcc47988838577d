package com.melritec.market.mvp.ui.widget.stockDetail.base

import android.view.View

/**
 * A tab of the stock page: it refreshes after a sign-in, drops what needs one after a sign-out, and
 * names the views that a screenshot share leaves out.
 */
interface StockDetailTab {
    fun refreshOnLogin()

    fun resetAdapterState()

    fun getShareHideViews(): List<View>
}

package com.melritec.market.mvp.ui.widget.stockDetail.dialog

import android.os.Bundle
import com.melritec.common.global.entity.StockDetailOperationItemBean
import com.melritec.market.R

/**
 * The entries of the bottom bar's "more" sheet, built from the page's function bundle
 * (counterId, tpl, canTrade ...): price alert, discuss, watchlist groups, page settings.
 */
object StockDetailOperationDialogHelper {

    @JvmStatic
    fun buildItems(bundle: Bundle): List<StockDetailOperationItemBean> {
        val items = ArrayList<StockDetailOperationItemBean>()
        if (bundle.getString("counterId").isNullOrEmpty()) {
            return items
        }
        items.add(item("NOTICE", R.string.market_operation_notice, R.drawable.market_operation_notice))
        items.add(item("DISCUSS", R.string.market_operation_discuss, R.drawable.market_operation_discuss))
        items.add(item("GROUP", R.string.market_operation_group, R.drawable.market_operation_group))
        items.add(item("SETTING", R.string.market_operation_page_setting, R.drawable.market_operation_page_setting))
        return items
    }

    private fun item(type: String, textRes: Int, iconRes: Int) = StockDetailOperationItemBean().apply {
        this.type = type
        this.textRes = textRes
        this.iconRes = iconRes
    }
}

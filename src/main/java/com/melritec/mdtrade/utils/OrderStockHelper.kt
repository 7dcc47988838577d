package com.melritec.mdtrade.utils

import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.common.utils.ToastUtils
import com.melritec.trade.R

/** What the order form does with the counter's trade info fetched again on a refresh. */
object OrderStockHelper {
    /** A counter that can't be traded (now) is told at once. */
    @JvmStatic
    fun handleOrderStock(info: OrderStockInfo?) {
        if (info != null && !info.support_trade) {
            ToastUtils.showToast(R.string.market_counter_id_unsupport_deal)
        }
    }
}

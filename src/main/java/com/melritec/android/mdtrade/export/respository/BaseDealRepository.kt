package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel

/**
 * The order form's data for one counter (the form's view model picks it by counter): it prepares
 * the order from the counter's trade info.
 */
open class BaseDealRepository(protected val stockDealViewModel: StockDealViewModel?) {

    /**
     * The order takes the counter's lot, price steps and name from its trade info. A stock's
     * quantity steps by the lot; a counter traded in units (an option's contracts) leaves the step
     * to its own repository.
     */
    open fun prepareDealInfo(dealInfoBean: DealInfoBean, orderStockInfo: OrderStockInfo?, marketPrice: String?) {
        val info = orderStockInfo ?: return
        dealInfoBean.lot_size = info.getLotSize(dealInfoBean.orderAction)
        dealInfoBean.quantityStep = if (stockDealViewModel?.useUnitQty() == true) 0.0 else dealInfoBean.lot_size?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        if (!info.bid_sizes.isNullOrEmpty()) dealInfoBean.bid_sizes = info.bid_sizes
        if (dealInfoBean.stockName.isNullOrEmpty()) dealInfoBean.stockName = info.company_name
        if (dealInfoBean.currency.isNullOrEmpty()) dealInfoBean.currency = info.channelCurrency
        if (dealInfoBean.last_done.isNullOrEmpty()) dealInfoBean.last_done = marketPrice
    }
}

/*
 * Base class for option deal data sources. Subclasses supply delta and theta lookup,
 * profit-and-loss figures and counter data loading, while prepareDealInfo adds option sizing on
 * top of the shared preparation. Delta and theta come back through DeltaThetaListener, and counter
 * data comes back through a callback rather than a return value.
 */
package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionProfitLoss
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.mvvm.DataResult
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils

/**
 * 期权交易数据源
 *
 */
abstract class OptionDealRepository(stockDealViewModel: StockDealViewModel?) : BaseDealRepository(stockDealViewModel) {

    abstract fun requestDeltaTheta(baseQuoteDetail: BaseQuoteDetail?, getDeltaThetaRequestListener: DeltaThetaListener)

    interface DeltaThetaListener {
        fun onDeltaThetaResult(delta: Float?, theta: Float?)
    }

    abstract fun calculateProfitLoss(
        stockInfo: OrderStockInfo?,
        totalAmount: String?,
        underlyMarketPrice: String?,
        baseQuoteDetail: BaseQuoteDetail?,
        qty: String?,
        useInputPrice: String?,
        buyOnePrice: String?,
        sellOnePrice: String?
    ):OptionProfitLoss?

    abstract fun loadCounterData(
        counterId: String?,
        callback: (DataResult<String>) -> Unit
    )

    override fun prepareDealInfo(
        dealInfoBean: DealInfoBean,
        orderStockInfo: OrderStockInfo?,
        marketPrice: String?
    ) {
        super.prepareDealInfo(dealInfoBean, orderStockInfo, marketPrice)
        orderStockInfo?.let {
            // After the base preparation, a non-empty lot_size becomes optionUnitNum, raised to at
            // least 1, so "0" gives 1.0. quantityStep is raised to 1 only in this branch, so an
            // empty lot_size or a null orderStockInfo leaves both fields as the base left them.
            if (!StringUtils.isEmpty(orderStockInfo.lot_size)) {
                dealInfoBean.optionUnitNum = NumberUtils2.toDouble(orderStockInfo.lot_size)
                if (dealInfoBean.optionUnitNum < 1){
                    dealInfoBean.optionUnitNum = 1.0
                }
                if (dealInfoBean.quantityStep < 1) {
                    dealInfoBean.quantityStep = 1.0
                }
            }
        }

    }
}

package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionCalculateData
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import java.math.BigDecimal

/** The order form's quantity and amount sums for one kind of counter (DealRepositoryFactory.createCalculator). */
interface DealCalculator {

    /** The most that can be bought at [price] with [cash] and [financingBuy]; keeps the amount on the order. */
    suspend fun calculateCanBuyAmount(
        dealInfoBean: DealInfoBean,
        orderStockInfo: OrderStockInfo?,
        price: Double,
        currentPrice: Double,
        financingBuy: BigDecimal,
        cash: Double,
        commission: String?,
        third: String?,
        bondData: OptionCalculateData?
    ): BigDecimal

    /** The most that can be sold, with [leftOrderQtq] still on the order. */
    suspend fun calculateMaxSellQuantity(dealInfoBean: DealInfoBean, leftOrderQtq: Double): BigDecimal

    /** The quantity [calculatePurchase] buys at [price] in lots of [lotSize]. */
    suspend fun calculateBuyQuantity(
        dealInfoBean: DealInfoBean,
        orderStockInfo: OrderStockInfo?,
        price: Double,
        lotSize: Int,
        calculatePurchase: Double,
        commission: String?,
        third: String?,
        bondData: OptionCalculateData?
    ): BigDecimal

    /** [leftOrderBalance] in the order's trade currency. */
    suspend fun convertBalance(dealInfoBean: DealInfoBean, leftOrderBalance: Double): Double?
}

/*
 * Computes buy and sell limits for an ordinary deal, handing most of the arithmetic to
 * TradeCalculator and reading the held position from OptionPositionManager. For option counters,
 * both buy paths first raise optionUnitNum to at least 1 before using it. calculateCanBuyAmount
 * also writes canBuyAmount back into the DealInfoBean.
 */
package com.melritec.android.mdtrade.export.respository

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionCalculateData
import com.melritec.android.mdtrade.export.entity.OrderStockInfo
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.util.TradeCalculator
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.NumberUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 默认计算器（股票行情）
 *
 */
class DefaultDealCalculator : DealCalculator {

    override suspend fun calculateCanBuyAmount(
        dealInfoBean: DealInfoBean,
        orderStockInfo: OrderStockInfo?,
        price: Double,
        currentPrice: Double,
        financingBuy: BigDecimal,
        cash: Double,
        commission: String?,
        third: String?,
        bondData: OptionCalculateData?
    ): BigDecimal {
        // 计算最大买入数量
        if (QuoteUtils.isOption(dealInfoBean.counterId) && dealInfoBean.optionUnitNum < 1) {
            dealInfoBean.optionUnitNum = 1.0
        }
        val result = TradeCalculator.calcMaxBuyQuantity(
            dealInfoBean.counterId, dealInfoBean.optionUnitNum,
            dealInfoBean.dealType, dealInfoBean.quantityStep.toInt(),
            price, financingBuy, cash
        )

        //计算买入价值 = 交易数量× 市价
        var canBuyAmount = BigDecimal(
            NumberUtils.multiply(result.toString(), currentPrice.toString()).toString()
        )
        // For options the buy value is also multiplied by the contract unit: for example, 3
        // contracts at 2.5 with optionUnitNum 100 give 3 × 2.5 × 100 = 750.
        if (QuoteUtils.isOption(dealInfoBean.counterId)) {
            canBuyAmount = BigDecimal(
                NumberUtils.multiply(
                    canBuyAmount.toString(), dealInfoBean.optionUnitNum.toString()
                ).toString()
            )
        }
        dealInfoBean.canBuyAmount = canBuyAmount.toFloat()
        // The stored amount above uses the unrounded quantity, while the returned quantity is
        // floored to whole units, so 12.7 becomes 12.
        return result.setScale(0, RoundingMode.FLOOR)
    }

    /**
     * Only a negative position balance gives a sellable quantity; a zero or positive balance
     * returns zero. The quantity is the absolute position size, plus leftOrderQtq when the
     * direction is CLOSE: a position of -5 with leftOrderQtq 2 gives 7.
     */
    override suspend fun calculateMaxSellQuantity(dealInfoBean: DealInfoBean,leftOrderQtq: Double): BigDecimal {
        val currentOptionOwnCash=OptionPositionManager.getPositionBalance(dealInfoBean.counterId)
        return if (currentOptionOwnCash < 0) {
            val currentOptionOwnQuantity=OptionPositionManager.getPositionQuantity(dealInfoBean.counterId)
            var optionQuantity = if("CLOSE" == dealInfoBean.orderOperateDirection) {
                leftOrderQtq+(Math.abs(currentOptionOwnQuantity))
            }else{
                (Math.abs(currentOptionOwnQuantity))
            }
            // The max clamps a negative sum, which can come from a negative leftOrderQtq, to 0
            // before flooring to whole units.
            BigDecimal(Math.max(0.0, optionQuantity).toString()).setScale(0, RoundingMode.FLOOR)
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * This repeats the optionUnitNum adjustment because the bean may reach this method without
     * passing through calculateCanBuyAmount.
     */
    override suspend fun calculateBuyQuantity(
        dealInfoBean: DealInfoBean,
        orderStockInfo: OrderStockInfo?,
        price: Double,
        lotSize: Int,
        calculatePurchase: Double,
        commission: String?,
        third: String?,
        bondData: OptionCalculateData?
    ): BigDecimal {
        if (QuoteUtils.isOption(dealInfoBean.counterId) && dealInfoBean.optionUnitNum < 1) {
            dealInfoBean.optionUnitNum = 1.0
        }
        return TradeCalculator.calcLotRemainder(
            dealInfoBean.counterId, dealInfoBean.optionUnitNum, dealInfoBean.dealType,
            price, lotSize, calculatePurchase
        )
    }

    /**
     * Both the trade currency and the deal currency go to TradeCalculator, and a null result is
     * passed through unchanged.
     */
    override suspend fun convertBalance(dealInfoBean: DealInfoBean, leftOrderBalance: Double): Double? {
        return TradeCalculator.calcLeftBalanceAmount(
            dealInfoBean.counterId,
            dealInfoBean.tradeCurrency,
            dealInfoBean.currency,
            leftOrderBalance
        )
    }
}

/*
 * Computes the amounts shown in a trade panel: spendable balance, maximum and lot-rounded
 * quantities, trade value, commission rebate, fee deductions, balance change, funding shortfall
 * and estimated totals. Every method is stateless and independent. Some methods read shared state
 * from OptionPositionManager, CurrencyManager, AppConfigManager, TenantConfigManager, an order
 * service or a StockDealViewModel. Most arithmetic passes values as strings into NumberUtils.
 * Option instruments are scaled by optionUnitNum. When QuoteUtils reports that a currency
 * conversion is needed, the balance is multiplied by 100 and the estimate is multiplied by 0.01.
 */
package com.melritec.android.mdtrade.export.util

import android.text.TextUtils

import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OrderCompose
import com.melritec.android.mdtrade.export.manger.OptionPositionManager
import com.melritec.android.mdtrade.export.service.OrderService
import com.melritec.android.mdtrade.export.service.OrderServiceRouter
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.toDecimal
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.max
import kotlin.math.min

/**
 * 交易金额计算工具
 */
object TradeCalculator {

    /**
     * 计算左侧可用资金
     *
     * @param counterId 证券代码
     * @param leftOrderBalance 需要加回的订单金额
     */
    fun calcLeftBalanceAmount(
        counterId: String?,
        tradeCurrency: String?,
        currency: String?,
        leftOrderBalance: Double?,
    ): Double {
        // Takes the smaller of the available fund and the maximum buying power in the trade
        // currency.
        val maxAmountTemp =
            OptionPositionManager.getAvailableFund(tradeCurrency)
                .coerceAtMost(OptionPositionManager.getMaxBuyingPower(tradeCurrency))
        // A negative limit is raised to zero before the order amount is added back. For example, a
        // fund of -50 with buying power of 200 gives 0, and adding 30 gives 30.
        var balance = maxAmountTemp.coerceAtLeast(0.0)
        if (leftOrderBalance != null) {
            balance += leftOrderBalance
        }
        // The result is multiplied by 100 when a conversion is needed. calcEstimatedFee multiplies
        // by 0.01 under the same check.
        return if (QuoteUtils.needsCurrencyConversion(counterId, currency, tradeCurrency)) {
            balance * 100
        } else {
            balance
        }
    }


    /**
     * 计算最大可买数量
     *
     * @param price 委托价格
     * @param quantityStep 每手股数
     * @param financingBuy 可买数量上限
     * @param cash 可用资金
     * @return 可买数量
     */
     fun calcMaxBuyQuantity(
        counterId: String?,
        optionUnitNum: Double,
        dealType: String,
        quantityStep: Int,
        price: Double,
        financingBuy: BigDecimal,
        cash: Double
    ): BigDecimal {
        // Cash divided by price gives the raw quantity that can be afforded before any lot
        // rounding.
        val business = BigDecimal(NumberUtils.divide(cash.toString(), price.toString()).toString())
        val maxQtyOrigin =
            business.max(BigDecimal.ZERO)
        // The deal type "ODD" trades single units. A lot step of zero or less also falls back to
        // 1, which keeps the divisor positive.
        val lotSizeEffective =
            (if (dealType == "ODD") 1 else quantityStep).takeIf { it > 0 } ?: 1
        // The quantity is floored to whole lots and then multiplied back. For example, cash 10500
        // at price 10 gives 1050, which with a step of 100 becomes 10.5, floors to 10, and ends at
        // 1000.
        val maxQtyLot =
            BigDecimal(NumberUtils.divide(maxQtyOrigin.toString(), lotSizeEffective.toString()).toString()).setScale(0, RoundingMode.FLOOR)
        val maxQtyDisplay =
            BigDecimal(NumberUtils.multiply(maxQtyLot.toString(), lotSizeEffective.toString()).toString()).run {
                // For options, the unit quantity is divided by the contract unit, with a minimum
                // of 1, giving contracts. For example, 1000 / 100 gives 10. This result is not
                // floored.
                if (QuoteUtils.isOption(counterId)) {
                    BigDecimal(
                        NumberUtils.divide(
                            this.toString(),
                            max(optionUnitNum, 1.0).toString()
                        ).toString()
                    )
                } else this
            }
        // The result is capped by financingBuy and kept at zero or above.
        return maxQtyDisplay.min(financingBuy)
            .max(BigDecimal.ZERO)
    }

    /**
     * 按每手股数计算可交易数量
     * @param lotSize 每手股数
     * @param calculatePurchase 可用于交易的金额
     * @return 交易股票数量
     */
    fun calcLotRemainder(
        counterId: String?,
        optionUnitNum: Double,
        dealType: String?,
        price: Double,
        lotSize: Int,
        calculatePurchase: Double,
    ): BigDecimal {
        // A price of zero or less skips the calculation and returns zero.
        if (price > 0) {
            val business =
                BigDecimal(
                    NumberUtils.divide(
                        calculatePurchase.toString(),
                        price.toString()
                    ).toString()
                )
            val quantity = business.max(BigDecimal.ZERO)
            // The lot size follows the same rule as in calcMaxBuyQuantity: "ODD" or a size of zero
            // or less uses 1.
            val lotSizeEffective =
                (if (dealType == "ODD") 1 else lotSize).takeIf { it > 0 } ?: 1
            if (quantity >= BigDecimal.ZERO) {
                val temp =
                    BigDecimal(
                        NumberUtils.divide(
                            quantity.toString(),
                            lotSizeEffective.toString()
                        ).toString()
                    ).setScale(0, RoundingMode.FLOOR)
                // Whole lots are multiplied back to units. For options, the result is divided by
                // the contract unit, with a minimum of 1.
                val result = NumberUtils.multiply(lotSizeEffective.toString(), temp.toString())
                    .let { multiply ->
                        if (QuoteUtils.isOption(counterId)) {
                            multiply / max(optionUnitNum, 1.0)
                        } else multiply
                    }
                // The final floor keeps whole contracts. For example, 1000 units with
                // optionUnitNum 300 gives 3.33, which becomes 3.
                return BigDecimal(result.toString()).setScale(0, RoundingMode.FLOOR)
            }
        }
        return BigDecimal.ZERO
    }

    /**
     * 计算交易金额
     * @param price 价格
     * @param qty 数量
     * @return 交易金额
     */
    fun calcTradeValue(dealInfoBean: DealInfoBean?, price: String?, qty: String?): Double {
        // A missing bean, a blank counterId or an empty qty gives 0. A null price is not checked
        // here and is passed on to NumberUtils.multiply.
        if (dealInfoBean == null || TextUtils.isEmpty(dealInfoBean.counterId) || qty == null || qty.isEmpty()) {
            return 0.0
        }
        val totalVal = qty.let { q ->
            NumberUtils.multiply(price, q)
        }
        // An option's value is price × qty × the contract unit.
        return if (QuoteUtils.isOption(dealInfoBean.counterId)) {
            totalVal * dealInfoBean.optionUnitNum
        } else totalVal
    }


    /**
     * 计算佣金返佣金额
     * @param mCommission 交易费用
     * @param mSupport 是否支持返佣
     * @param mDealInfoBean 交易信息
     * @return 交易返佣金额
     */
    fun calcCommissionRebate(
        mCommission: String?,
        mSupport: Boolean,
        mDealInfoBean: DealInfoBean?
    ): BigDecimal {
        // A rebate applies only when the bean is present, support is on and the commission parses
        // to more than zero.
        return if (mDealInfoBean != null && mSupport && !(NumberUtils2.parseFloatSafe(mCommission) <= 0)) {
            // A rebate limit of zero or less gives no rebate.
            val rebateLimit = StockDealStyler.rebateLimit(mDealInfoBean)
            if (rebateLimit <= 0) {
                BigDecimal.ZERO
            } else {
                val rebateAmountTemp =
                    NumberUtils.multiply(mCommission, mDealInfoBean.comm_rebate_rate).toFloat()
                // The rebate is the smaller of commission × rate and the limit, rounded to 2
                // places. For example, 20 × 0.1 = 2 with a limit of 1.5 gives 1.5.
                val rebateAmount = min(rebateAmountTemp, rebateLimit)
                NumberUtils2.roundToString(rebateAmount, 2).toDecimal()
            }
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * 计算平台费减免金额，不超过平台费
     */
    fun calcPlatformFeeDeduction(
        platformFee: String?,
        deductionRemain: String?,
        deductionCurrency: String?,
        tradeCurrency: String?
    ): BigDecimal {

        // Both the remaining amount and its currency are needed. The remaining amount is converted
        // into the trade currency before it is compared with the fee.
        return if (deductionRemain != null &&
            deductionCurrency != null
        ) {
            val remainAmount = deductionRemain.toDecimal()
            val deductionAmount = CurrencyManager.getInstance()
                .convertAmountPrecise(
                    remainAmount,
                    deductionCurrency,
                    tradeCurrency
                )

            val platformFeeAmount = platformFee.toString().toDecimal()

            // The deduction is clamped between zero and the platform fee. For example, a converted
            // remainder of 8 against a fee of 5 gives 5.
            deductionAmount.min(platformFeeAmount).max(BigDecimal.ZERO)
        } else {
            BigDecimal.ZERO
        }
    }


    /**
     * 计算减免金额
     *
     * orderAction 为 2 时不减免，返回0
     *
     * @param orderAction 操作类型
     * @param deductionRemain 减免剩余金额
     * @param deductionCurrency 减免金额单位
     * @param tradeCurrency 交易金额单位
     * @param totalPrice 交易金额
     */
    fun calcDeductionAmount(
        orderAction: Int?,
        deductionRemain: String?,
        deductionCurrency: String?,
        tradeCurrency: String?,
        totalPrice: Double?
    ): BigDecimal {
        // Action 2 never takes a deduction.
        if (orderAction == 2) {
            return BigDecimal.ZERO
        }
        return if (deductionRemain != null &&
            deductionCurrency != null
        ) {
            val remainAmount = deductionRemain.toDecimal()
            val deductionAmount = CurrencyManager.getInstance()
                .convertAmountPrecise(
                    remainAmount,
                    deductionCurrency,
                    tradeCurrency
                )

            // The converted remainder is capped by the trade amount and kept at zero or above.
            deductionAmount
                .min(totalPrice.toString().toDecimal())
                .max(BigDecimal.ZERO)
        } else {
            BigDecimal.ZERO
        }
    }


    /**
     * 将各项大于0的委托金额相加
     */
    fun sumPendingAmount(stockDealViewModel: StockDealViewModel?): BigDecimal {
        if (stockDealViewModel == null) {
            return BigDecimal.ZERO
        }

        // The current values of the three order amounts are read, and null values are skipped.
        val buyOrderAmount = stockDealViewModel.buyOrderAmount().value
        val sellOrderAmount = stockDealViewModel.sellOrderAmount().value
        val pendingOcoOrderAmount = stockDealViewModel.pendingOcoOrderAmount().value

        var sum = BigDecimal.ZERO

        // Only positive amounts are added. For example, 100, -20 and null sum to 100.
        if (buyOrderAmount != null && buyOrderAmount > BigDecimal.ZERO) {
            sum = sum.add(buyOrderAmount)
        }
        if (sellOrderAmount != null && sellOrderAmount > BigDecimal.ZERO) {
            sum = sum.add(sellOrderAmount)
        }
        if (pendingOcoOrderAmount != null && pendingOcoOrderAmount > BigDecimal.ZERO) {
            sum = sum.add(pendingOcoOrderAmount)
        }
        return sum
    }


    // =============================================================================================
    // 单订单存在的费用相关计算

    /**
     * 计算交易资金变化
     *
     * @param orderAction 1：扣减交易金额，2：加回交易金额，其他返回0
     */
    fun calcTradeBalanceChange(
        orderAction: Int,
        tradeCurrency: String?,
        tradeTotalPrice: Double?
    ): Double {
        // 左边可用资金
        val availableFund = OptionPositionManager.getAvailableFund(tradeCurrency).toString()
        // Action 1 subtracts the trade total from the available fund and action 2 adds it back.
        // Any other action returns 0.0 rather than the unchanged fund. The fund here is not capped
        // by buying power, unlike in calcLeftBalanceAmount.
        val balanceChange = when (orderAction) {
            1 -> {
                NumberUtils.subtract(availableFund, tradeTotalPrice.toString())
            }
            2 -> {
                NumberUtils.add(availableFund, tradeTotalPrice.toString())
            }
            else -> {
                0.0
            }
        }

        return balanceChange
    }


    /**
     * 计算资金缺口
     *
     * @param totalPrice 交易金额
     * @param currencyBalance 资金余额
     * @param commission 交易费用
     * @param platform 平台费用
     * @param third 第三方费用
     * @return 资金缺口，无缺口时为0
     */
    fun calcFundingShortfall(
        orderAction: Int,
        totalPrice: Double?,
        currencyBalance: Double?,
        commission: String?,
        platform: String?,
        third: String?,
    ): Double {

        // Action 2, or an unknown balance, never has a shortfall.
        if (orderAction == 2) {
            return 0.0
        }
        if (currencyBalance == null) {
            return 0.0
        }

        try {
            val amount = totalPrice ?: 0.0
            val fundBalance = currencyBalance
            // The total need is the amount plus commission, platform fee and third-party fee.
            val totalFund = NumberUtils.add(
                NumberUtils.add(
                    NumberUtils.add(amount, NumberUtils2.toDoubleSafe(commission)),
                    NumberUtils2.toDoubleSafe(platform)
                ),
                NumberUtils2.toDoubleSafe(third)
            )
            // A balance of zero or less is short by the whole need, and a balance that covers the
            // need gives 0. Otherwise the shortfall is the difference, so a need of 1200 against a
            // balance of 1000 gives 200.
            return when {
                fundBalance <= 0 -> totalFund

                fundBalance >= totalFund -> 0.0

                else -> NumberUtils.subtract(totalFund.toString(), fundBalance.toString())
            }

        } catch (e: Exception) {
            // Any failure during the sums counts as no shortfall.
            e.printStackTrace()
            return 0.0
        }
    }


    /**
     * 计算预估金额
     */
    fun calcEstimatedFee(
        counterId :String?,
        currency :String?,
        tradeCurrency :String? ,
        orderAction: Int,
        totalPrice: Double,
        commission: String?,
        platform: String?,
        third: String?,
        totalFee: String?,
        resultDeductions: String?,
    ): Double {
        // 需要换算时金额乘以 0.01
        val result = if (QuoteUtils.needsCurrencyConversion(counterId, currency, tradeCurrency)) {
            totalPrice * 0.01
        } else {
            totalPrice
        }

        // With the switch off, the amount is returned after the 0.01 scaling, without fees.
        if (!AppConfigManager.getInstance().isFeatureEnabled("est_order_fee")) {
            return result
        }
        // When "trade_purchasing" is on, totalFee is left out of both branches.
        val isNewProductProcessOpen =
            TenantConfigManager.getInstance().isFeatureEnabled("trade_purchasing")
        val estimatedFee =
            if (orderAction == 2) {
                NumberUtils.subtract(result.toString(), commission).let {
                    NumberUtils.subtract(it.toString(), platform).let {
                        NumberUtils.subtract(it.toString(), third).let {
                            if (isNewProductProcessOpen) it else {
                                NumberUtils.subtract(it.toString(), totalFee)
                            }
                        }
                    }
                }

            } else if (orderAction == 1) {
                NumberUtils.add(
                    NumberUtils.add(result, NumberUtils2.toDoubleSafe(commission)),
                    NumberUtils2.toDoubleSafe(platform)
                ).let {
                        NumberUtils.add(it, NumberUtils2.toDoubleSafe(third))
                    }.let {
                        if (isNewProductProcessOpen) it else {
                            NumberUtils.add(
                                it,
                                NumberUtils2.toDoubleSafe(totalFee)
                            )
                        }
                    }
            } else {
                0.0
            }
        // Deductions are subtracted in every case, so any action other than 1 or 2 gives 0 minus
        // the deductions.
        return NumberUtils.subtract(estimatedFee.toString(), resultDeductions)
    }


    /**
     * Sums commission, platform and third-party fees, adds totalFee unless "trade_purchasing" is
     * on, then subtracts deductions. For example, 5 + 2 + 1 + 3 − 4 = 7.
     */
    fun calcBuyFeeTotal(
        commission: String?,
        platform: String?,
        third: String?,
        totalFee: String?,
        resultDeductions: String?
    ): Double {
        val isNewProductProcessOpen =
            TenantConfigManager.getInstance().isFeatureEnabled("trade_purchasing")
        val sum =
            NumberUtils.addStrings(
                0.0.toString(),
                commission
            ).let {
                NumberUtils.addStrings(it.toString(), platform).let {
                    NumberUtils.addStrings(it.toString(), third)
                }

            }

        return NumberUtils.subtract(
            if (isNewProductProcessOpen) {
                sum
            } else {
                NumberUtils.addStrings(
                    sum.toString(),
                    totalFee
                )
            }.toString(), resultDeductions
        )
    }

    /**
     * 根据订单类型，计算并返回订单的金额。
     * @param order 订单信息
     * @return 订单金额，未触发的条件单返回0
     */
    fun calcOrderAmount(order: OrderCompose?): Double {

        // The order service is looked up before the null check, so the lookup runs even for a null
        // order.
        val marketCenterService =
            OrderServiceRouter.instance.orderServiceRoute().orderService().get() as OrderService
        if (order == null) {
            return 0.0
        }
        // A condition order that has not triggered adds no amount.
        if (marketCenterService.isConditionOrderType(order.order_type) && !order.isTriggered) {
            return 0.0
        }
        // The amount is price × quantity, and a result of zero or less gives 0.
        return NumberUtils.multiply(order.price, order.quantity).let { if (it > 0) it else 0.0 }
    }

}

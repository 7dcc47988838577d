/*
 * Implements the market calculation service as an ARouter provider. It forwards volume, amount and
 * price formatting to StockDetailFormatter and ChartFormatter, and option valuation and Greek
 * calculations to OptionCalcUtils. The class holds no state. Apart from the null check in
 * formatPrice, each method returns its delegate's result unchanged, so calls can come in any
 * order.
 */
package com.melritec.market.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.router.MarketCalculateService
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import com.melritec.market.util.OptionCalcUtils
import com.ll.chart.compat.ChartFormatter

/**
 * @description 行情数据计算服务实现
 */
@Route(path = "/market/calculate/service")
class MarketCalculateServiceImpl : MarketCalculateService {

    /**
     * ARouter calls init when it creates the provider, and nothing here needs setting up.
     */
    override fun init(context: Context?) {
    }

    override fun formatVolumeFull(context: Context, volume: Double, counterId: String): String {
        return StockDetailFormatter.formatStockUnitValue(context, volume, counterId)
    }

    /**
     * Uses formatPriceWithUnit, a different StockDetailFormatter function from the one
     * formatVolumeFull uses, with the same context, volume and counterId.
     */
    override fun formatVolumeShort(context: Context, volume: Double, counterId: String): String {
        return StockDetailFormatter.formatPriceWithUnit(context, volume, counterId)
    }

    override fun formatAmount(value: Double, showUnit: Boolean): String? {
        return ChartFormatter.formatAmount(value, showUnit)
    }

    override fun formatValueWithUnit(context: Context, value: String?): String {
        return StockDetailFormatter.formatOrPlaceholder(context, value)
    }

    override fun calculateBuyableQuantity(amount: String?, totalShares: String, counterId: String): String {
        // The arguments are passed on in a different order: counterId first, then amount and
        // totalShares, and amount again as the last argument.
        return StockDetailFormatter.getRatioText(counterId, amount, totalShares, amount)
    }

    override fun normalizeValue(a: Double): Double {
        return OptionCalcUtils.normalizeValue(a)
    }

    override fun calculateIntrinsicValue(isCall: Boolean, stockPrice: Float, strokePrice: Float): Float {
        return OptionCalcUtils.calcIntrinsicValue(isCall, stockPrice, strokePrice)
    }

    override fun calculateTimeValue(lastDone: Float, intrinsicPrice: Float): Float {
        return OptionCalcUtils.calcTimeValue(lastDone, intrinsicPrice)
    }

    override fun formatPrice(context: Context, value: Float?): String {
        // A null value yields the shared placeholder string instead of reaching
        // getDisplayFloatValue, which takes a non-null Float.
        if (value == null) {
            return context.getString(R.string.common_text_placeholder)
        }
        return OptionCalcUtils.getDisplayFloatValue(context, value)
    }

    override fun calculateOptionPrice(
        f: Float,
        f1: Float,
        stockPrice: Float,
        isCall: Boolean
    ): Float {
        return OptionCalcUtils.calculateOptionPrice(f, f1, stockPrice, isCall)
    }

    override fun calculateDelta(
        isCall: Boolean,
        f: Float,
        s0: Float,
        i: Int,
        r: Float,
        q: Float
    ): Float {
        // Delta, theta and rho pass isCall first, followed by the same five values. Gamma and vega
        // take no isCall, so they give one result for calls and puts alike.
        return OptionCalcUtils.calcDelta(isCall, f, s0, i, r, q)
    }

    override fun calculateGamma(
        f: Float,
        s0: Float,
        i: Int,
        r: Float,
        q: Float
    ): Float {
        return OptionCalcUtils.calcGamma(f, s0, i, r, q)
    }

    override fun calculateVega(
        f: Float,
        s0: Float,
        i: Int,
        r: Float,
        q: Float
    ): Float {
        return OptionCalcUtils.calcVega(f, s0, i, r, q)
    }

    override fun calculateTheta(
        isCall: Boolean,
        f: Float,
        s0: Float,
        i: Int,
        r: Float,
        q: Float
    ): Float {
        return OptionCalcUtils.calcTheta(isCall, f, s0, i, r, q)
    }

    override fun calculateRho(
        isCall: Boolean,
        f: Float,
        s0: Float,
        i: Int,
        r: Float,
        q: Float
    ): Float {
        return OptionCalcUtils.calcRho(isCall, f, s0, i, r, q)
    }
}

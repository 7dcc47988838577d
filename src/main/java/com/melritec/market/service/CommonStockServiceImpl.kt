/*
 * Exposes stock classification and formatting helpers from StockCalcUtils to other modules as an
 * ARouter provider registered at /market/service/commonStock. Each method is a member extension on
 * a nullable receiver and passes that receiver, null included, straight to the matching
 * StockCalcUtils function, so null handling lives there. The class holds no state, so calls need
 * no particular order.
 */
package com.melritec.market.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockDetail
import com.melritec.core.uitls.LogUtils
import com.melritec.common.router.service.CommonStockService

import stockcalc.StockCalcUtils

@Route(path = "/market/service/commonStock", name = "provider service for market module")
class CommonStockServiceImpl : CommonStockService {
    override fun init(context: Context?) {

    }

    /**
     * As member extensions, these can only be called where the service is the dispatch receiver,
     * for example inside with(service) { stock.stockStatusValue() }.
     */
    override fun Stock?.stockStatusValue(): Int {
       return StockCalcUtils.getStockStatus(this)
    }

    override fun String?.formatName(): String {
        return StockCalcUtils.getCounterName(this)
    }

    override fun StockDetail?.detailTypeValue(): Int {
        return StockCalcUtils.getDetailFlag(this)
    }

    override fun StockDetail?.detailStatusValue(): Int {
        return StockCalcUtils.getDetailStatus(this)
    }

    override fun String?.formatMarket(): String {
        return StockCalcUtils.getMarketCode(this)
    }

    override fun String?.formatCode(): String {
        return StockCalcUtils.formatCounterId(this)
    }

    override fun Stock?.stockTypeValue(): Int {
        return StockCalcUtils.getStockFlag(this)
    }

    override fun String?.minuteLineCount(tradeStatus: Int, timestamp: Long, subMarket: String): Int {
        val count = StockCalcUtils.getMinuteLineCount(this, tradeStatus, timestamp)
        LogUtils.log("测试小分时点数调用","count:$count")
        return count
    }

    override fun String?.candleCount(tradeStatus: Int, timestamp: Long): Int {
        return StockCalcUtils.getCandleCount(this, tradeStatus, timestamp)
    }
}

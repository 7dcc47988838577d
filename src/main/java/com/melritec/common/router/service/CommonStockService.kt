/*
 * Declares an ARouter provider contract of extension functions on nullable Stock, StockDetail and
 * String receivers, each producing a status, type or count integer or a formatted string.
 */
package com.melritec.common.router.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockDetail

interface CommonStockService: IProvider {

    /**
     * These are member extensions, so callers can use them only in the scope of a service instance
     * (for example inside with(service) { ... }), and because the receivers are nullable they may
     * be called on null values.
     */
    fun Stock?.stockStatusValue(): Int

    fun String?.formatCode(): String

    fun String?.minuteLineCount(tradeStatus: Int, timestamp: Long, subMarket: String): Int

    fun String?.candleCount(tradeStatus: Int, timestamp: Long): Int

    fun StockDetail?.detailStatusValue(): Int

    fun String?.formatMarket(): String

    fun String?.formatName(): String

    fun StockDetail?.detailTypeValue(): Int

    fun Stock?.stockTypeValue(): Int

}

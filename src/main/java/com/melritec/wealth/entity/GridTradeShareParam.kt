package com.melritec.wealth.entity

import java.io.Serializable

/**
 * What the grid strategy share card shows, in the order the grid order row hands it on.
 */
data class GridTradeShareParam(
    val orderId: String?,
    val counterId: String?,
    val stockName: String?,
    val triggerTimes: String?,
    val totalProfitBalance: String?,
    val settlementCurrency: String?,
    val totalBuyQuantityText: String?,
    val totalSellQuantityText: String?,
    val totalBuyQuantity: String?,
    val totalSellQuantity: String?,
    val market: String?,
    val lowerLimitPrice: String?,
    val upperLimitPrice: String?,
    val triggerPriceType: Int,
    val triggerPercentUp: String?,
    val triggerSpreadUp: String?,
    val pullbackPercent: String?,
    val pullbackSpread: String?,
    val triggerPercentDown: String?,
    val triggerSpreadDown: String?,
    val reboundPercent: String?,
    val reboundSpread: String?,
    val triggerSellQuantity: String?,
    val triggerSellDepth: Int,
    val gridOrderTypeUp: String?,
    val triggerBuyQuantity: String?,
    val triggerBuyDepth: Int,
    val gridOrderTypeDown: String?,
    val showKLine: Boolean,
    val showStrategy: Boolean
) : Serializable

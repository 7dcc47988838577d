package com.melritec.wealth.entity

import java.io.Serializable

/**
 * What the grid strategy share card shows.
 */
data class GridTradeShareParam(
    val stockName: String?,
    val stockCode: String?,
    val fixCode: String?,
    val longType: String?,
    val formatType: String?,
    val tradingDay: String?,
    val updateTime: String?,
    val gridNum: String?,
    val gridMax: String?,
    val gridMin: String?,
    val gridRange: String?,
    val gridLossRate: String?,
    val totalVal: String?,
    val appetiteType: Int,
    val otherExpand: String?,
    val baseAmount: String?,
    val floatingPl: String?,
    val gridId: String?,
    val totalRoi: String?,
    val annualRoi: String?,
    val actualFund: String?,
    val retIncome: String?,
    val annualIncome: String?,
    val gridCount: Int,
    val gridProfitOffset: String?,
    val nextGridSet: String?,
    val nextMinGridNum: Int,
    val closeTimeStr: String?,
    val showKLine: Boolean,
    val showStrategy: Boolean
) : Serializable

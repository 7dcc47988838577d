package com.melritec.market.mvvm.entity

/**
 * One point of a capital flow series: the time and the net inflow.
 */
class StockFlowInfo {
    var timestamp: String? = null
    var inflow: String? = null
}

package com.melritec.market.mvvm.entity

/**
 * Today's capital flow of a counter split by order size.
 */
class StockFlowDetail {
    var large_in: String? = null
    var large_out: String? = null
    var medium_in: String? = null
    var medium_out: String? = null
    var small_in: String? = null
    var small_out: String? = null
}

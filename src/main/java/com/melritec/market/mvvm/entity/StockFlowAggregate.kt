package com.melritec.market.mvvm.entity

/**
 * The capital flow of a counter in one answer: today's split, the daily and the minute series.
 */
class StockFlowAggregate {
    var detail: StockFlowDetail? = null
    var kline: Kline? = null
    var minute: Minute? = null

    class Kline {
        var flowklines: List<StockFlowInfo>? = null
    }

    class Minute {
        var flowminutes: List<StockFlowInfo>? = null
    }
}

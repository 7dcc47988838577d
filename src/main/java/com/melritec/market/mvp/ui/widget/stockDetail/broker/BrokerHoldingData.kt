package com.melritec.market.mvp.ui.widget.stockDetail.broker

/**
 * The brokers holding a counter and when the figures were last updated.
 */
class BrokerHoldingData {
    var updateTime: String = ""
    var holdings: List<BrokerHoldingItem> = emptyList()
}

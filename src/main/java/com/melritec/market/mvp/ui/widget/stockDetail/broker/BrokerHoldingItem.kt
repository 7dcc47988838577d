package com.melritec.market.mvp.ui.widget.stockDetail.broker

/**
 * One broker's holding of a counter and its change over 1, 5, 20 and 60 days, in shares.
 */
class BrokerHoldingItem {
    var brokerName: String? = null
    var shares: Double? = null
    var change1d: Double? = null
    var change5d: Double? = null
    var change20d: Double? = null
    var change60d: Double? = null
}

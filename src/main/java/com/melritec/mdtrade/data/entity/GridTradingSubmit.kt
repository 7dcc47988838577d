package com.melritec.mdtrade.data.entity

/** The answer to placing a grid strategy: the new strategy's order id. */
class GridTradingSubmit {
    var order_id: String? = null
}

package com.melritec.android.mdtrade.export.entity

/** A shared grid strategy: who shared it and the rule it runs. */
class GridTradeShareResp(
    var share_id: String? = null,
    var counter_id: String? = null,
    var settlement_currency: String? = null,
    var grid_trading_rule: GridOrder? = null
)

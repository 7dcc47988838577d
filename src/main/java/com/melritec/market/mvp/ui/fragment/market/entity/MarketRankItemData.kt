package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * One row of a rank list: the stock and its indicator values by key.
 */
class MarketRankItemData {
    var counter_id: String = ""
    var name: String? = null
    var indicators: Map<String, String>? = null
}

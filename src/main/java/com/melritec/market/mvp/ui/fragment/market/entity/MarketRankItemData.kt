package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * One row of a rank list: the stock, its indicator values by key and whether they are pre/post-market
 * values (1).
 */
class MarketRankItemData {
    var counter_id: String = ""
    var name: String? = null
    var indicators: Map<String, String>? = null
    var is_pre_post: Int = 0
}

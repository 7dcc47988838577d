package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A row of the index options list.
 */
class MarketOptionsListDetailItem {
    var counter_id: String = ""
    var name: String? = null
    var indicators: Map<String, String>? = null
}

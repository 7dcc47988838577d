package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A rank list of a category: its key, the indicator it sorts by and the default order.
 */
class MarketRankSecTag {
    var key: String = ""
    var name: String? = null
    var master_indicator: String? = null
    var default_order: String? = null
}

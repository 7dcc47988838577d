package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A rank list of a category: its key, the indicator it sorts by, the default order and the columns
 * it shows.
 */
class MarketRankSecTag {
    var key: String = ""
    var name: String? = null
    var master_indicator: String? = null
    var default_order: String? = null
    var indicators: List<MarketRankIndicator>? = null
}

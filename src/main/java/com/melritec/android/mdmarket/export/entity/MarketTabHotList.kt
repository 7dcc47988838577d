package com.melritec.android.mdmarket.export.entity

/**
 * One market's hot rank list of a place in the app (its market code).
 */
data class MarketTabHotList(
    var market: String? = null
)

/**
 * The hot rank lists shown at one place of the app (key, e.g. "search"), one per market.
 */
data class MarketTabHotListBean(
    var key: String? = null,
    var ranklists: MutableList<MarketTabHotList>? = null
)

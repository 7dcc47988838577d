package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A column of a rank list: its key and name, how its value is formatted and how it is
 * coloured ("volatile": by rise and fall).
 */
class MarketRankIndicator {
    var key: String = ""
    var name: String? = null
    var format: String? = null
    var color: String? = null
}

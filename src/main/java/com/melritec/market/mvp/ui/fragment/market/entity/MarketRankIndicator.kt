package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A column of a rank list: its key and name, how its value is formatted and whether it is
 * coloured by rise and fall.
 */
class MarketRankIndicator {
    var key: String = ""
    var name: String? = null
    var format: String? = null
    var color: Boolean = false
}

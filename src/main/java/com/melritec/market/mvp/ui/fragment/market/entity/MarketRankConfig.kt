package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * The rank categories of a market.
 */
class MarketRankConfig {
    var first_categories: List<MarketRankFirstTag> = emptyList()
}

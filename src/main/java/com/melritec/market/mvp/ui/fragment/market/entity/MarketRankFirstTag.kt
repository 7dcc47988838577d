package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A rank category and its lists.
 */
class MarketRankFirstTag {
    var key: String = ""
    var name: String? = null
    var sec_categories: List<MarketRankSecTag> = emptyList()
}

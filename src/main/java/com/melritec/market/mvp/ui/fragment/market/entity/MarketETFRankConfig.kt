package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * The rank configuration of a market: the tabs (titles), the returned columns and, for the
 * intraday finance ranks, the lists with their indicators.
 */
class MarketETFRankConfig {
    var titles: List<MarketRankSecTag>? = null
    var returns: List<MarketRankIndicator>? = null
    var items: List<MarketRankSecTag>? = null
    var lists: List<RankList>? = null

    class RankList {
        var key: String? = null
        var name: String? = null
        var indicators: List<MarketRankIndicator>? = null
    }
}

/**
 * The intraday finance ranks read the same rank configuration.
 */
typealias DayFinanceRankConfig = MarketETFRankConfig

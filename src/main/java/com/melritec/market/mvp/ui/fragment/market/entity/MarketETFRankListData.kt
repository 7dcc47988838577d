package com.melritec.market.mvp.ui.fragment.market.entity

class MarketETFRankListData {
    var items: List<MarketRankItemData>? = null
}

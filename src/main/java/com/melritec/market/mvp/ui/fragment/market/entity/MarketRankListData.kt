package com.melritec.market.mvp.ui.fragment.market.entity

class MarketRankListData {
    var list: List<MarketRankItemData> = emptyList()
}

package com.melritec.market.mvp.ui.fragment.market.entity

class MarketOptionsListDetailEntity {
    var list: List<MarketOptionsListDetailItem>? = null
}

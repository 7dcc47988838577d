package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * An index tab of the index options pages.
 */
class MarketOptionsListIndexItem {
    var key: String = ""
    var name: String = ""
    var master_indicator: String? = null
    var default_order: String? = null
}

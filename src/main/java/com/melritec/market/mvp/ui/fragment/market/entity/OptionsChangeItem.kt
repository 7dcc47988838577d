package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * An option contract with big orders on the day: its code and name, its underlying, the last
 * price, and the big orders' volume (contracts) and turnover.
 */
class OptionsChangeItem {
    var code: String = ""
    var name: String? = null
    var underlying_counter_id: String? = null
    var last_done: String? = null
    var volume: String? = null
    var turnover: String? = null
}

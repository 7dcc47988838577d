package com.melritec.market.mvvm.entity

/**
 * An ETF row of the HK ETF lists: its last price, change rate (percent) and turnover.
 */
class EtfStock {
    var counter_id: String = ""
    var name: String? = null
    var last_done: String? = null
    var change_rate: String? = null
    var turnover: String? = null
}

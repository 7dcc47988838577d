package com.melritec.market.mvvm.entity

/**
 * A hot ETF of a market.
 */
class GlobalHotETFData {
    var counter_id: String = ""
    var name: String? = null
}

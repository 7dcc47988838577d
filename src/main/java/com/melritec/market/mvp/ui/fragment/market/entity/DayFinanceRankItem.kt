package com.melritec.market.mvp.ui.fragment.market.entity

/**
 * A row of the intraday finance ranks.
 */
class DayFinanceRankItem {
    var counter_id: String = ""
    var name: String? = null
    var indicators: Map<String, String>? = null
}

package com.melritec.market.mvp.ui.fragment.market.entity

import com.melritec.common.global.entity.Stock

/**
 * One row of the earnings calendar: the stock's quote and its report, described by act_desc
 * (e.g. "Q3 results") and date_str (when it is out).
 */
class MarketFinancialReportItem {
    var quote: Stock? = null
    var act_desc: String? = null
    var date_str: String? = null
}

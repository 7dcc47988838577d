package com.melritec.market.mvvm.entity

/**
 * A page of the deep data lists of a scope: the stocks of the latest month (first page only), a
 * page of those of earlier months, the stocks suggested when the scope has none, and whether more
 * earlier stocks follow.
 */
class DeepDataPage {
    var latest_one_month: List<DeepDataStockItem>? = null
    var one_month_ago: List<DeepDataStockItem>? = null
    var interested: List<DeepDataStockItem>? = null
    var has_more: Boolean = false
}

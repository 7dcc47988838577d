package com.melritec.market.mvvm.entity

/** A stock of the deep data lists: its name and change (percent). */
class DeepDataStockItem {
    var counter_id: String? = null
    var name: String? = null
    var change: String? = null
}

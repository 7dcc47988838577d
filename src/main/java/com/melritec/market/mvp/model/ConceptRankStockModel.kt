package com.melritec.market.mvp.model

/** A constituent stock of a concept's rank list: its counter, name, last price and tags. */
class ConceptRankStockModel {
    var counter_id: String? = null
    var name: String? = null
    var last_done: String? = null
    var tags: List<String>? = null
}

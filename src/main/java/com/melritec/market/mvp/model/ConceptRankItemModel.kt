package com.melritec.market.mvp.model

/** One row of a concept's constituents: the stock and its change rate ("1.39%"). */
class ConceptRankItemModel {
    var stock: ConceptRankStockModel? = null
    var change: String? = null
}

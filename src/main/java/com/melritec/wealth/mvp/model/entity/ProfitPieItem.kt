package com.melritec.wealth.mvp.model.entity

/**
 * One slice of the asset distribution: its name, amount and share (0..1).
 */
class ProfitPieItem {
    var name: String? = null
    var amount: String? = null
    var ratio: String? = null
}

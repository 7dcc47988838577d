package com.melritec.mdtrade.data.entity

/** The fees an order is estimated to cost: commission, platform fee, third-party fees and their total. */
data class EstimateFees(
    var commission: String? = null,
    var platform: String? = null,
    var third: String? = null,
    var total_fee: String? = null
)

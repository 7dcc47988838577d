package com.melritec.common.global.entity

/**
 * One record of an A/H pair (ArbitrageBaseInfoView, once a minute): the A and the H price with their
 * change rates, the HKD->CNY rate, the premium and the price gap in HKD; valid once a rate was known.
 */
class AHStockEntity {
    var aPrice: String? = null
    var aPriceRate: String? = null
    var hPrice: String? = null
    var hPriceRate: String? = null
    var fx: String? = null
    var premium: String? = null
    var priceDiff: String? = null
    var valid: Boolean = false
    var time: Long = 0L
}

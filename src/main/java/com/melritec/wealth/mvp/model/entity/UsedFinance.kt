package com.melritec.wealth.mvp.model.entity

/**
 * Financing used in one currency.
 */
class UsedFinance {
    var currency: String? = null
    var amount: String? = null
}

package com.melritec.wealth.mvp.model.entity

/**
 * One authorisation of a bank card: its type ("edda", "bank_sec", "sg_dda"), currency and status
 * (0 to authorise, 1 authorised, 2 in progress, 3 failed).
 */
class BankAuthInfo {
    var type: String? = null
    var currency: String? = null
    /** The currency's display name. */
    var name: String? = null
    var status: Int = 0
}

package com.melritec.wealth.mvp.model.entity

/**
 * The account's financing (GET /v2/app/risk/account_finance/query): the credit limit, what is
 * used of it per currency, and whether a change of it is under way (can_change).
 */
class AccountFinanceInfo {
    var currency: String? = null
    var credit_limit: String? = null
    var used_amount: String? = null
    var can_change: Boolean = false
    var used_list: MutableList<UsedFinance>? = null
}

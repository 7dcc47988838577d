package com.melritec.wealth.service.wealthdata

import java.math.BigDecimal

/**
 * The account totals of the last loaded summary, in the account's currency.
 */
data class WealthDataSnapshot(
    val currency: String,
    val totalAssets: BigDecimal,
    val marketValue: BigDecimal,
    val totalCash: BigDecimal,
    val holdCount: Int
)

package com.melritec.wealth.mvp.model.entity

import java.math.BigDecimal

/**
 * Totals of one fund holdings section: value, holding income, latest income and total income.
 */
class UTDataItem {
    var total: BigDecimal = BigDecimal.ZERO
    var holdIncome: BigDecimal = BigDecimal.ZERO
    var newIncome: BigDecimal = BigDecimal.ZERO
    var totalIncome: BigDecimal = BigDecimal.ZERO
}

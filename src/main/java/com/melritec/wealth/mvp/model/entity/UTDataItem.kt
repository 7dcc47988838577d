package com.melritec.wealth.mvp.model.entity

import java.math.BigDecimal

/**
 * Totals of one fund holdings section: value, holding income and latest income.
 */
class UTDataItem {
    var total: BigDecimal? = null
    var holdIncome: BigDecimal? = null
    var newIncome: BigDecimal? = null
}

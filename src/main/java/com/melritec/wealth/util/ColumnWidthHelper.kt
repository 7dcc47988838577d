package com.melritec.wealth.util

/**
 * Layout helpers of the holdings lists and the keys of their sections.
 */
object ColumnWidthHelper {
    @JvmField
    val instance: ColumnWidthHelper = this

    /**
     * The key that stores whether a holdings section is shown: type 0 is a stock market's section
     * (market given), 1 funds, 5 bonds, 6 other, 7 wealth management.
     */
    fun getUniqueName(type: Int, market: String?): String = "wealth_hold_section_" + type + (if (market.isNullOrEmpty()) "" else "_$market")
}

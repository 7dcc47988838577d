package com.melritec.wealth.util

import android.view.View
import prefs.SharedPrefs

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

    /** The name column's weight against one value column's. */
    const val defaultWeight = 2f

    /** A value column's weight; a wide column (two lines of values) takes more. */
    fun columnWeight(wide: Boolean): Float = if (wide) 1.5f else 1f

    /** Splits a width between the name column and one value column by their weights. */
    fun splitWidth(total: Int, nameWeight: Float, columnWeight: Float): Pair<Float, Float> {
        val column = total * columnWeight / (nameWeight + columnWeight)
        return Pair(total - column, column)
    }

    /** The column weight under the name the distribution list's rows use. */
    fun calculateColumnCount(wide: Boolean): Float = columnWeight(wide)

    /** The name column's weight under the name the distribution list's rows use. */
    fun getContentWidth(): Float = defaultWeight

    fun splitColumnWidth(total: Int, nameWeight: Float, columnWeight: Float): Pair<Float, Float> =
        splitWidth(total, nameWeight, columnWeight)

    /** The key that stores whether a holdings section of [type] (as in getUniqueName) is expanded. */
    fun getExpandKey(type: Int): String = "wealth_hold_expand_$type"

    fun isExpanded(key: String): Boolean = SharedPrefs.getBoolean(key, true)

    fun setExpanded(key: String, expanded: Boolean) = SharedPrefs.putBoolean(key, expanded)

    fun applyWidth(width: Int, vararg views: View) = setWidth(width, *views)

    fun setWidth(width: Int, vararg views: View) {
        for (view in views) {
            val params = view.layoutParams ?: continue
            params.width = width
            view.layoutParams = params
        }
    }

    fun setViewsVisibility(visibility: Int, vararg views: View) {
        for (view in views) {
            view.visibility = visibility
        }
    }
}

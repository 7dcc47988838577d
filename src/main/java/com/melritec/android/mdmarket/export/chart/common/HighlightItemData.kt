/*
 * Describes one marker row: optional colour dot, name, value and dash style.
 */
package com.melritec.android.mdmarket.export.chart.common

data class HighlightItemData(
    val dotColor: Int? = null,
    val name: String,
    val value: CharSequence,
    val dashBorder: Boolean = false
)

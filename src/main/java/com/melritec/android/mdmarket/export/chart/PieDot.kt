/*
 * Holds a dot colour with optional name and rate text.
 */
package com.melritec.android.mdmarket.export.chart

data class PieDot(
    val dotColor: Int = 0,
    val name: String? = null,
    val rate: String? = null
)

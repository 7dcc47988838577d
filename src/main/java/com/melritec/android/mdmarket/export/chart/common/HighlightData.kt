/*
 * Holds the title lines and item rows shown for one marker entry.
 */
package com.melritec.android.mdmarket.export.chart.common

open class HighlightData(
    open val titles: List<String>,
    open val items: List<HighlightItemData>
)

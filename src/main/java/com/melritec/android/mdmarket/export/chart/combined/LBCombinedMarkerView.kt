/*
 * Positions the combined chart's marker beside a highlighted bar or highlight rectangle taken from
 * the chart's sub-renderers, and falls back to the base touch-position logic when no such
 * rectangle is found.
 */
package com.melritec.android.mdmarket.export.chart.combined

import android.content.Context
import android.graphics.RectF

import com.melritec.android.libui.charting.charts.CombinedChart
import com.melritec.android.libui.charting.renderer.BarChartRenderer
import com.melritec.android.libui.charting.renderer.CombinedChartRenderer
import com.melritec.android.libui.charting.renderer.HighlightRectRenderer
import com.melritec.android.mdmarket.export.chart.common.HighlightData
import com.melritec.android.mdmarket.export.chart.common.LBNormalMarkerView

class LBCombinedMarkerView(
    context: Context,
    highlightDataList: List<HighlightData>?
) : LBNormalMarkerView(context, highlightDataList) {

    // places the marker beside the highlighted area instead of the touch position
    override fun computeOffsetX(posX: Float): Float? {
        val allChartData =
            chartView.renderer.let { it as? CombinedChartRenderer }?.getSubRenderers() ?: return super.computeOffsetX(posX)
        var barRect: RectF? = null
        if (allChartData.isNullOrEmpty()) {
            return super.computeOffsetX(posX)
        }
        val isCombinedChartWithBarData = (chartView as? CombinedChart)?.barData?.getDataSets()
            ?.isNotEmpty() == true
        // The first matching sub-renderer in renderer order wins; a bar renderer counts only when
        // the chart has at least one bar data set.
        for (index in 0 until allChartData.size) {
            val groupData = allChartData[index]
            if (isCombinedChartWithBarData && groupData is BarChartRenderer) {
                barRect = groupData.getBarRect()
                break
            } else if (groupData is HighlightRectRenderer) {
                barRect = groupData.getHighlightRect()
                break
            }
        }
        if (barRect == null) {
            return super.computeOffsetX(posX)
        }

        // Tries right of the rect, then left, else pins the marker to the chart's right edge.
        // Example: chart width 1000, marker width 300, margin 20 and rect right 800 give 1120,
        // which is too wide, so left is tried; with rect left 760 the marker starts at 440.
        return when {
            barRect.right + markerMargin + width < chartView.width -> barRect.right + markerMargin
            barRect.left - markerMargin - width > 0 -> barRect.left - markerMargin - width
            else -> chartView.width - width.toFloat()
        }
    }
}

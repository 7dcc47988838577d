/*
 * Draws x axis labels so that, when edge alignment is on, the first label's left edge meets the
 * left edge of the first bar and the last label's right edge meets the right edge of the last bar,
 * while the other labels stay centred on their entries. Entry values and the two outer bar edges
 * are mapped to pixels through the transformer, and only the end labels are shifted before each
 * goes to the base drawLabel.
 */
package com.melritec.android.mdmarket.export.chart

import android.graphics.Canvas

import com.melritec.android.libui.charting.charts.CombinedChart
import com.melritec.android.libui.charting.components.XAxis
import com.melritec.android.libui.charting.renderer.XAxisRenderer
import com.melritec.android.libui.charting.utils.MPPointF
import com.melritec.android.libui.charting.utils.Transformer
import com.melritec.android.libui.charting.utils.Utils
import com.melritec.android.libui.charting.utils.ViewPortHandler

/**
 * X axis renderer that keeps the first and last labels inside the outer edges of the bars.
 */
internal class CombinedBarValueRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis, trans: Transformer,
    private val chart: CombinedChart
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        if (!xAxis.isAlignEdgeLabelsToBars()) {
            super.drawLabels(c, pos, anchor)
            return
        }

        // Returning here also keeps entries[0] below from being read on an empty axis.
        if (xAxis.entryCount == 0) {
            return
        }

        val valueOffsetPlus = xAxis.getLabelRotationAngle()
        val colored = xAxis.isCenterAxisLabelsEnabled()
        // Bar width is in x value units; with no bar data it is 0, so both edges fall exactly on
        // the first and last entry.
        val axisRange = chart.barData?.getBarWidth() ?: 0f
        // Holds x,y pairs as pointValuesToPixel expects; only the even x slots are filled, and the
        // y slots stay 0 because just x is used.
        val positions = FloatArray(xAxis.entryCount * 2)
        for (i in positions.indices step 2) {
            val realIndex = i / 2
            val yPosition = if (colored) xAxis.centeredEntries[realIndex] else xAxis.entries[realIndex]
            positions[i] = yPosition
        }

        transformer.pointValuesToPixel(positions)

        // half a bar on each side of the first and last entry
        val minOffset = axisRange / 2f
        val fixedInAxis = xAxis.entries[0]

        // Example: entries 0 to 4 with bar width 0.8 give value edges -0.4 and 4.4, which are then
        // mapped to pixels; with one entry both edges surround that single entry.
        val fixedPoints = if (xAxis.entryCount > 1) {
            val last = xAxis.entryCount - 1
            floatArrayOf(fixedInAxis - minOffset, 0f, xAxis.entries[last] + minOffset, 0f)
        } else {
            floatArrayOf(fixedInAxis - minOffset, 0f, fixedInAxis + minOffset, 0f)
        }

        transformer.pointValuesToPixel(fixedPoints)
        val minXPoint = fixedPoints[0]
        val maxXPoint = fixedPoints[2]

        (0..positions.lastIndex step 2).forEach { index ->
            val realIndex = index / 2
            val valueTextX = positions[index]

            // The bounds test uses the unshifted entry position, so an end label whose entry lies
            // off screen is skipped even if its shifted position would fit.
            if (viewPortHandler.isInBoundsX(valueTextX)) {
                val valueText =
                    xAxis.getValueFormatter().getFormattedValue(xAxis.entries[realIndex], realIndex, xAxis)
                val valueWidth = Utils.calcTextWidth(axisLabelPaint, valueText)
                // the first label starts at the left bar edge, the last one ends at the right bar edge
                val finalPosition = when (index) {
                    0 -> minXPoint + valueWidth / 2f
                    else -> {
                        // A single entry only takes the index 0 branch, so its label is aligned to
                        // the left bar edge, not the right one.
                        if (realIndex == xAxis.entryCount - 1 && xAxis.entryCount > 1) {
                            maxXPoint - valueWidth / 2f

                        } else {
                            valueTextX
                        }
                    }
                }
                val x = finalPosition + xAxis.getXOffset()
                drawLabel(c, valueText, x, pos, anchor, valueOffsetPlus)
            }
        }
    }
}

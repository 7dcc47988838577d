/*
 * Draws the slices, highlighted slices and value labels for LBPieChart on top of the library pie
 * renderer. drawDataSet() builds each visible slice as a closed path. It insets the outer arc's
 * rect by the Y animation phase so slices grow out from the hole, and it stores that rect in
 * mInnerRectBuffer. drawHighlighted() reuses that rect, widened by the selection shift, so it
 * depends on drawDataSet() having run first. drawValues() draws only once the phase reaches 1, and
 * drawValue() lays each label out as multi-line text kept inside the canvas height.
 */
package com.melritec.android.mdmarket.export.chart.pie

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout

import com.melritec.android.libui.charting.animation.ChartAnimator
import com.melritec.android.libui.charting.charts.PieChart
import com.melritec.android.libui.charting.data.Entry
import com.melritec.android.libui.charting.formatter.IValueFormatter
import com.melritec.android.libui.charting.highlight.Highlight
import com.melritec.android.libui.charting.utils.MPPointF
import com.melritec.android.libui.charting.utils.Utils
import com.melritec.android.libui.charting.utils.ViewPortHandler

import com.melritec.android.libui.charting.interfaces.datasets.IPieDataSet

class PieChartRenderer(chart: PieChart, animator: ChartAnimator,
                       viewPortHandler: ViewPortHandler) :
        com.melritec.android.libui.charting.renderer.PieChartRenderer(chart, animator,
        viewPortHandler) {
    /**
     * circle box shrunk according to the animation phase
     */
    private val mInnerRectBuffer = RectF()

    /**
     * For each highlight, builds a path whose outer arc lies on the animated rect pushed out by
     * selectionShift. Its inner edge follows the hole, the point where spaced edges meet, or the
     * center. The path is filled with the data set's highlight color, or the slice color when that
     * is null. A highlight is skipped when its x is past the last draw angle, or its data set is
     * missing or has highlighting off.
     */
    override fun drawHighlighted(c: Canvas?, indices: Array<Highlight>) {
        // Same condition as in drawDataSet(). In roundedSlices mode drawDataSet() draws every visible
        // slice itself, so no highlight is drawn here.
        val drawInnerArc = mChart.isDrawHoleEnabled && !mChart.isDrawSlicesUnderHoleEnabled
        if (drawInnerArc && mChart.isDrawRoundedSlicesEnabled) return
        val rotationAngle = mChart.rotationAngle
        val drawAngles = mChart.drawAngles
        val mAbsoluteAngles = mChart.absoluteAngles
        val center = mChart.centerCircleBox
        val radius = mChart.radius
        // The hole radius is a percentage: with holeRadius 80 and radius 200, r = 160. Without an
        // inner arc, r is 0 and the slice runs to the center.
        val r = if (drawInnerArc) mChart.holeRadius / 100f * radius else 0.0f
        val mBoundRect = mDrawHighlightedRectF
        mBoundRect[0f, 0f, 0f] = 0f
        val length = indices.size
        for (i in 0 until length) {
            // get the index to highlight
            val index = indices[i].x.toInt()
            // x is read as the slice index, as LBPieChart sets it.
            if (index >= drawAngles.size) continue
            val dataSet = mChart.data.getDataSetByIndex(indices[i].dataSetIndex)
            if (dataSet == null || !dataSet.isHighlightEnabled) continue
            val entryCount = dataSet.entryCount
            var visibleAngleCount = 0
            // Only entries whose magnitude exceeds Utils.FLOAT_EPSILON count as visible slices.
            for (j in 0 until entryCount) {
                // draw only if the value is greater than zero
                if (Math.abs(dataSet.getEntryForIndex(j).y
                                .toDouble()) > Utils.FLOAT_EPSILON
                )
                    visibleAngleCount++
            }
            // A single visible slice gets no gap, so it can close as a full circle.
            val sliceSpace = if (visibleAngleCount <= 1f) 0f else dataSet.sliceSpace

            // angle at which the slice starts
            val mShift = if (index == 0) 0.0f else mAbsoluteAngles[index - 1]
            val sliceAngle = drawAngles[index]
            val mSelectionShift = dataSet.selectionShift
            // Once the animation has finished, with LBPieChart's shift of 5 and radius 200, the
            // highlighted edge lies at 205, matching the -selectionShift inset below.
            val highlightedRadius = radius + mSelectionShift
            // Reuses the rect last set by drawDataSet(), so the highlight grows with the same animation
            // inset, widened by the selection shift.
            mBoundRect.set(mInnerRectBuffer)
            mBoundRect.inset(-mSelectionShift, -mSelectionShift)
            var innerRadius = 0f
            val arcStartPointX: Float
            val arcStartPointY: Float

            // The gap is applied only to slices of at most 180 degrees. Wider slices keep their
            // inner edge at the hole or the center.
            val accountForSliceSpacing = sliceSpace > 0f && sliceAngle <= 180f
            mRenderPaint.color = dataSet.highlightColor
                    ?: dataSet.getColor(index)
            // Dividing by the radius turns the fixed gap into an angle at that radius, so the
            // angle shrinks as the radius grows. The shifted variant uses the highlighted radius.
            val sliceSpaceAngleOuter = if (visibleAngleCount == 1) 0f else sliceSpace / (radius * 0.017453292f)
            val sliceSpaceAngleShifted = if (visibleAngleCount == 1) 0f else sliceSpace / (highlightedRadius * 0.017453292f)
            val startAngleOuter = sliceSpaceAngleOuter / 2f + mShift + rotationAngle
            var sweepAngleOuter = (sliceAngle - sliceSpaceAngleOuter)
            // Clamping at 0 gives a slice narrower than its gap an empty outer arc instead of a
            // reversed one.
            if (sweepAngleOuter < 0f) {
                sweepAngleOuter = 0f
            }
            val startAngleShifted = rotationAngle + (mShift + sliceSpaceAngleShifted / 2f)
            var sweepAngleShifted = (sliceAngle - sliceSpaceAngleShifted)
            if (sweepAngleShifted < 0f) {
                sweepAngleShifted = 0f
            }

            mPathBuffer.reset()
            // A lone slice covering the whole circle is added as a circle, since an arc cannot
            // close on itself.
            if (sweepAngleOuter >= 360f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                // a full slice is drawn as a circle
                mPathBuffer.addCircle(center.x, center.y, highlightedRadius,
                        Path.Direction.CW)
            } else {
                // Starts at the shifted outer edge, then arcTo traces the outer boundary forward
                // through sweepAngleShifted.
                mPathBuffer.moveTo(center.x + Math.cos((startAngleShifted * 0.017453292f).toDouble()).toFloat() * highlightedRadius,
                        center.y + Math.sin((startAngleShifted * 0.017453292f).toDouble()).toFloat() * highlightedRadius)
                mPathBuffer.arcTo(mBoundRect, startAngleShifted,
                        sweepAngleShifted)
            }
            // The radius where adjacent gapped edges meet comes from
            // calculateMinimumRadiusForSpacedSlice(). It is only needed when spacing applies.
            val sliceSpaceRadius = if (accountForSliceSpacing) {
                arcStartPointX = center.x + Math
                        .cos((startAngleOuter * 0.017453292f).toDouble())
                        .toFloat() * radius
                arcStartPointY = Math
                        .sin((startAngleOuter * 0.017453292f).toDouble())
                        .toFloat() * radius + center.y
                calculateMinimumRadiusForSpacedSlice(center, radius, sliceAngle, arcStartPointX,
                        arcStartPointY, startAngleOuter, sweepAngleOuter)
            } else 0f

            // inner circle
            mInnerCircleBox.set(center.x - r, center.y - r, center.x + r, center.y + r)
            if (drawInnerArc &&
                    (r > 0f || accountForSliceSpacing)) {
                innerRadius = r
                if (accountForSliceSpacing) {
                    var minSpacedRadius = sliceSpaceRadius
                    // The spaced radius can come back negative, so its magnitude is used. The
                    // inner edge then sits at whichever is farther out, the hole or that radius.
                    if (minSpacedRadius < 0) minSpacedRadius = -minSpacedRadius
                    innerRadius =
                            Math.max(r, minSpacedRadius)
                }
                // A zero inner radius would make this division infinite, so it yields no gap angle
                // instead.
                val sliceSpaceAngleInner =
                        if (visibleAngleCount == 1 || innerRadius == 0f) 0f
                        else sliceSpace / (innerRadius * 0.017453292f)
                val startAngleInner = mShift + sliceSpaceAngleInner / 2f + rotationAngle
                var sweepAngleInner = (sliceAngle - sliceSpaceAngleInner)
                if (sweepAngleInner < 0f) {
                    sweepAngleInner = 0f
                }
                val endAngleInner = startAngleInner + sweepAngleInner
                if (sweepAngleOuter >= 360f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                    // a full slice is drawn as a circle
                    mPathBuffer.addCircle(center.x, center.y, innerRadius,
                            Path.Direction.CCW)
                } else {
                    mPathBuffer.lineTo(
                            center.x + innerRadius * Math
                                    .cos((endAngleInner * 0.017453292f).toDouble())
                                    .toFloat(),
                            center.y + innerRadius * Math
                                    .sin((endAngleInner * 0.017453292f).toDouble())
                                    .toFloat()
                    )
                    // A negative sweep from the end angle walks the inner arc back toward the
                    // start.
                    mPathBuffer.arcTo(mInnerCircleBox, endAngleInner,
                            -sweepAngleInner)
                }
            } else {
                // Without an inner arc, the slice closes at the spaced meeting point on its middle
                // angle, or at the center. A sweep that is a whole multiple of 360 adds no line.
                if (sweepAngleOuter % 360f > Utils.FLOAT_EPSILON) {
                    var x: Float
                    var y: Float
                    if (accountForSliceSpacing) {
                        val angleMiddle =
                                startAngleOuter + sweepAngleOuter / 2f
                        x = center.x + Math
                                .cos((angleMiddle * 0.017453292f)
                                        .toDouble()).toFloat() * sliceSpaceRadius
                        y = center.y + sliceSpaceRadius * Math
                                .sin((angleMiddle * 0.017453292f)
                                        .toDouble()).toFloat()
                    } else {
                        x = center.x
                        y = center.y
                    }
                    mPathBuffer.lineTo(x, y)
                }
            }
            mPathBuffer.close()
            // Paints into mDrawCanvas, as drawDataSet() does.
            mDrawCanvas.drawPath(mPathBuffer,
                    mRenderPaint)
        }
        // Returns the center point to the MPPointF pool, so center must not be used after this.
        MPPointF.recycleInstance(center)
    }

    /**
     * Lays the label out with StaticLayout so text with line breaks spans several lines. The width
     * runs from x to the right edge, or is x itself when the paint aligns right. The block is
     * centred on y raised by half a line height. For example, y = 100, line height 40 and layout
     * height 80 give top = 100 - 20 - 40 = 40.
     */
    override fun drawValue(c: Canvas, formatter: IValueFormatter, value: Float, entry: Entry?,
                           entryIndex: Int, dataSetIndex: Int, x: Float, y: Float, color: Int) {
        mValuePaint.color = color
        val lineHeight = Utils
                .calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f)
        // Uses the overload without an entry index, so LBPieChart.LabelFormatter looks the label
        // up by indexOf.
        val text = formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler)
        val width = if (mValuePaint.textAlign == Paint.Align.RIGHT) x else c.width - x
        val staticLayout =
                StaticLayout.Builder.obtain(text, 0, text.length, mValuePaint, width.toInt())
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .build()
        // staticLayout.height / 2 is integer division, so a height of 81 contributes 40.
        var top = (y - lineHeight / 2f - staticLayout.height / 2)

        // The bottom is checked first, so a layout taller than the canvas ends with a negative top
        // aligned to the bottom edge.
        if (top + staticLayout.height > c.height) {
            top = (c.height - staticLayout.height).toFloat()
        } else if (top < 0f) {
            top = 0f
        }

        // restore() undoes the translation, so the next value is placed from the untouched canvas.
        c.save()
        c.translate(x, top)
        staticLayout.draw(c)
        c.restore()
    }

    override fun drawValues(c: Canvas?) {
        // Exact float comparison: values are skipped on every frame where mAnimator.phaseY is anything but
        // 1f.
        if (mAnimator.phaseY == 1f) { //当动画处于停止状态再去画数值
            // When nothing animates, the phase stays at 1 and values draw at once. With animateY()
            // they appear only on the final frame.
            super.drawValues(c)
        }
    }

    /**
     * Draws the slices of [dataSet]; while the animation runs they grow out from the hole.
     */
    override fun drawDataSet(c: Canvas?, dataSet: IPieDataSet) {
        val rotationAngle = mChart.rotationAngle
        val phase = mAnimator.phaseY
        val entryCount = dataSet.entryCount
        val drawAngles = mChart.drawAngles
        val center = mChart.centerCircleBox
        val radius = mChart.radius
        val drawInnerArc = mChart.isDrawHoleEnabled && !mChart.isDrawSlicesUnderHoleEnabled
        val r = if (drawInnerArc) mChart.holeRadius / 100f * radius else 0.0f

        // half of the ring's thickness
        val innerCircleThickness =
                ((radius - radius * mChart.holeRadius / 100) / 2f)
        // Reused for each slice as the bounding box of the round caps.
        val circleArc = RectF()

        val roundedCircleBox: RectF
        // Rounded slices need the inner arc as well as the chart's rounded-slice flag. The box is
        // the full circle box in either mode.
        val roundedSlices = drawInnerArc && mChart.isDrawRoundedSlicesEnabled
        roundedCircleBox = mChart.circleBox

        // The shrink amount is the ring thickness times (1 - phase). With radius 200, r 160 and
        // phase 0.25, each side moves in by 30, so the outer edge starts near the hole and reaches
        // the full box at phase 1.
        val animateRadius = (radius - r) * (1 - phase)
        // Also read by drawHighlighted(), which must run after this for highlights to match the
        // animation.
        mInnerRectBuffer[roundedCircleBox.left + animateRadius, roundedCircleBox.top + animateRadius, roundedCircleBox.right - animateRadius] = roundedCircleBox.bottom - animateRadius
        // Counted the same way as in drawHighlighted(), so both agree on whether the gap applies.
        var visibleAngleCount = 0
        for (i in 0 until entryCount) {
            if (Math.abs(dataSet.getEntryForIndex(i).y.toDouble()) > Utils.FLOAT_EPSILON) {
                visibleAngleCount++
            }
        }
        val sliceSpace = if (visibleAngleCount <= 1) 0f else getSliceSpace(dataSet)
        // angle adds every entry's draw angle, drawn or not, so skipped slices still leave their
        // space.
        var angle = 0f
        for (j in 0 until entryCount) {
            val sweepAngle = drawAngles[j]
            val e = dataSet.getEntryForIndex(j)

            // draw only if the value is greater than zero
            if (Math.abs(e.y.toDouble()) > Utils.FLOAT_EPSILON) {
                // In roundedSlices mode every visible entry is drawn here, since drawHighlighted()
                // returns early in that mode.
                if (!dataSet.isHighlightEnabled || !mChart.needsHighlight(j) || roundedSlices) {
                    val accountForSliceSpacing =
                            sliceSpace > 0f && sweepAngle <= 180f
                    mRenderPaint.color = dataSet.getColor(j)
                    val sliceSpaceAngleOuter = if (visibleAngleCount == 1) 0f else sliceSpace / (radius * 0.017453292f)
                    // The start is rotated and moved in by half the gap angle. For example,
                    // rotation -90, angle 90 and gap angle 2 give 1.
                    val startAngleOuter = rotationAngle + (angle + sliceSpaceAngleOuter / 2f)
                    var sweepAngleOuter = (sweepAngle - sliceSpaceAngleOuter)
                    if (sweepAngleOuter < 0f) {
                        sweepAngleOuter = 0f
                    }
                    mPathBuffer.reset()
                    if (roundedSlices) {
                        // The cap circle is centred on the ring's middle line at the start angle,
                        // with radius half the ring thickness, so it spans the ring exactly. With
                        // radius 200 and hole 80, that is radius 20 centred 180 from the chart's
                        // center.
                        val x = center.x + Math.cos((startAngleOuter * 0.017453292f).toDouble())
                                .toFloat() * (radius - innerCircleThickness)
                        val y = center.y + (radius - innerCircleThickness) *
                                Math.sin((startAngleOuter * 0.017453292f).toDouble())
                                        .toFloat()
                        circleArc[x - innerCircleThickness, y - innerCircleThickness, x + innerCircleThickness] = y + innerCircleThickness
                    }
                    // The outer start point is used only by
                    // calculateMinimumRadiusForSpacedSlice().
                    val arcStartPointX = center.x +
                            Math.cos((startAngleOuter * 0.017453292f).toDouble()).toFloat() * radius
                    val arcStartPointY: Float
                    arcStartPointY = center.y +
                            Math.sin((startAngleOuter * 0.017453292f).toDouble()).toFloat() * radius
                    if (sweepAngleOuter >= 360f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                        // a full slice is drawn as a circle
                        mPathBuffer.addCircle(center.x, center.y, radius,
                                Path.Direction.CW)
                    } else {
                        if (roundedSlices) {
                            // The start cap runs as a half circle from the inner side to the outer
                            // side before the outer arc begins.
                            mPathBuffer.arcTo(
                                    circleArc, 180 + startAngleOuter,
                                    -180f
                            )
                        }
                        // Using the animated rect instead of the full circle box is what makes
                        // slices grow during animateY().
                        mPathBuffer.arcTo(mInnerRectBuffer, startAngleOuter,
                                sweepAngleOuter)
                    }

                    // inner circle
                    mInnerCircleBox.set(center.x - r, center.y - r, center.x + r, center.y + r)
                    if (drawInnerArc && (r > 0f || accountForSliceSpacing)) {
                        val innerRadius: Float
                        var minSpacedRadius: Float
                        if (accountForSliceSpacing) {
                            minSpacedRadius =
                                    calculateMinimumRadiusForSpacedSlice(
                                            center, radius,
                                            sweepAngle,
                                            arcStartPointX,
                                            arcStartPointY,
                                            startAngleOuter, sweepAngleOuter
                                    )
                            if (minSpacedRadius < 0f) minSpacedRadius = -minSpacedRadius
                            // The inner edge sits at the hole or at the spaced meeting radius,
                            // whichever is farther out.
                            innerRadius = Math.max(r, minSpacedRadius)
                        } else {
                            innerRadius = r
                        }
                        // A zero inner radius gives no gap angle instead of an infinite one.
                        var sliceSpaceAngleInner =
                                if (visibleAngleCount == 1 || innerRadius == 0f) 0f
                                else sliceSpace / (innerRadius * 0.017453292f)
                        var startAngleInner =
                                rotationAngle + (angle + sliceSpaceAngleInner / 2f)
                        var sweepAngleInner = (sweepAngle - sliceSpaceAngleInner)
                        if (sweepAngleInner < 0f) {
                            sweepAngleInner = 0f
                        }
                        val endAngleInner = startAngleInner + sweepAngleInner
                        if (sweepAngleOuter >= 360f && sweepAngleOuter % 360f <= Utils.FLOAT_EPSILON) {
                            // a full slice is drawn as a circle
                            mPathBuffer.addCircle(center.x, center.y, innerRadius,
                                    Path.Direction.CCW)
                        } else {
                            if (roundedSlices) {
                                // The end cap is a half circle on the ring's middle line at the
                                // inner end angle. It sweeps from the outer side to the inner side
                                // before the inner arc runs back.
                                val x = center.x +
                                        Math.cos((endAngleInner * 0.017453292f).toDouble())
                                                .toFloat() * (radius - innerCircleThickness)
                                val y = center.y + (radius - innerCircleThickness) *
                                        Math.sin((endAngleInner * 0.017453292f).toDouble())
                                                .toFloat()
                                circleArc[x - innerCircleThickness, y - innerCircleThickness, x + innerCircleThickness] = y + innerCircleThickness
                                mPathBuffer.arcTo(circleArc, endAngleInner,
                                        180f)
                            } else {
                                mPathBuffer.lineTo(
                                        center.x + Math.cos((endAngleInner * 0.017453292f).toDouble())
                                                .toFloat() * innerRadius,
                                        center.y + innerRadius *
                                                Math.sin((endAngleInner * 0.017453292f).toDouble())
                                                        .toFloat()
                                )
                            }
                            // The reverse sweep returns along the hole to the slice's start, so
                            // close() ends at the start cap.
                            mPathBuffer.arcTo(mInnerCircleBox, endAngleInner,
                                    -sweepAngleInner)
                        }
                    } else {
                        // With no inner arc, the slice ends at the spaced meeting point along its
                        // middle angle, or at the center.
                        if (sweepAngleOuter % 360f > Utils.FLOAT_EPSILON) {
                            if (accountForSliceSpacing) {
                                val angleMiddle =
                                        startAngleOuter + sweepAngleOuter / 2f
                                val sliceSpaceOffset =
                                        calculateMinimumRadiusForSpacedSlice(
                                                center,
                                                radius,
                                                sweepAngle,
                                                arcStartPointX,
                                                arcStartPointY,
                                                startAngleOuter,
                                                sweepAngleOuter
                                        )
                                val arcEndPointXSlice =
                                        center.x + Math
                                                .cos((angleMiddle * 0.017453292f).toDouble())
                                                .toFloat() * sliceSpaceOffset
                                val arcEndPointYSlice =
                                        center.y + sliceSpaceOffset * Math
                                                .sin((angleMiddle * 0.017453292f).toDouble())
                                                .toFloat()
                                mPathBuffer.lineTo(
                                        arcEndPointXSlice,
                                        arcEndPointYSlice
                                )
                            } else {
                                mPathBuffer.lineTo(center.x, center.y)
                            }
                        }
                    }
                    mPathBuffer.close()
                    mDrawCanvas.drawPath(mPathBuffer,
                            mRenderPaint)
                }
            }
            angle += sweepAngle
        }
        // Returns the pooled center point. It must not be read after this.
        MPPointF.recycleInstance(center)
    }
}

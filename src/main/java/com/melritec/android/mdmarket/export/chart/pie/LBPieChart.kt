/*
 * Shows a pie chart as a styled donut, fills it from a list of entries and colors, and passes the
 * slice the user taps to a PositionSelectedListener. The overridden init() puts in the custom
 * PieChartRenderer, and setupChart() sets the fixed look. Each renderData() call replaces the
 * data, the selection listener and the center text. selectPosition() reads whatever data is
 * currently set, so it has no effect until renderData() has run.
 */
package com.melritec.android.mdmarket.export.chart.pie

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.melritec.android.libui.charting.charts.PieChart
import com.melritec.android.libui.charting.data.Entry
import com.melritec.android.libui.charting.data.PieEntry
import com.melritec.android.libui.charting.data.PieData
import com.melritec.android.libui.charting.data.PieDataSet
import com.melritec.android.libui.charting.formatter.IValueFormatter
import com.melritec.android.libui.charting.highlight.Highlight
import com.melritec.android.libui.charting.listener.OnChartValueSelectedListener
import com.melritec.android.libui.charting.utils.ViewPortHandler

/**
 * Pie Chart
 */
open class LBPieChart @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : PieChart(context, attrs) {
    /**
     * Set by setPositionSelectedListener(). Until then it is null, and the listener installed in
     * renderData() reports nothing.
     */
    private var positionListener: PositionSelectedListener? = null
    init {
        setupChart()
    }

    private fun setupChart() {
        // configure pie chart
        setUsePercentValues(true)
        description.setEnabled(false)
        setDragDecelerationFrictionCoef(0.95f)

        // enable hole and configure
        setDrawHoleEnabled(true)
        // The hole radius is a percentage of the chart radius, so 80 leaves a ring one fifth of
        // the radius thick. PieChartRenderer reads the value the same way.
        holeRadius = 80f
        setHoleColor(Color.TRANSPARENT)
        setTransparentCircleColor(Color.WHITE)

        setTransparentCircleAlpha(110)
        setTransparentCircleRadius(0f)
        setDrawCenterText(true)
        setDrawEntryLabels(false)
        // Canvas angles grow clockwise from three o'clock, so -90 puts the first slice's start at
        // the top.
        rotationAngle = -90f
        setRotationEnabled(false)
        setHighlightPerTapEnabled(true)
        legend.setEnabled(false)
    }

    /**
     * A null position clears every highlight. A position outside the chosen data set's entry range
     * leaves the current highlight as it is, and so does missing data. For example, with 4
     * entries, position 2 highlights x = 2 with that entry's y, while 4 or -1 does nothing.
     */
    private fun highlightPosition(position: Int?) {
        if (position == null) highlightValues(null)
        else {
            data?.apply {
                // Uses the first PieDataSet. If there is none, index 0 is assumed.
                val dataSetIndex = (0 until dataSetCount).find {
                    this.getDataSetByIndex(it) is PieDataSet
                } ?: 0
                val dataSet = getDataSetByIndex(dataSetIndex)
                // A null data set counts as zero entries, so the range check fails and nothing is
                // highlighted.
                if (position in 0 until (dataSet?.entryCount ?: 0))  {
                    val entry = dataSet?.getEntryForIndex(position)
                            ?: return@apply
                    // x carries the slice index. drawHighlighted() and the selection listener both
                    // read x back as an index.
                    val highlight = Highlight(position.toFloat(), entry.y,
                            dataSetIndex)
                    this@LBPieChart.highlightValue(highlight, false)
                }
            }
        }
    }

    /**
     * Returns without changes for a null or empty entry list. Colors are applied to slices in
     * order. A non-empty values list turns on text drawn outside the slices, with slice i showing
     * values[i]. highlightIndex indexes pieEntries and targets data set 0. needAnim starts a 500
     * ms Y animation, during which the renderer grows slices out from the hole and holds back
     * value text.
     */
    fun renderData(
            pieEntries: List<PieEntry>?,
            pieStackColors: List<Int>,
            centerTxt: CharSequence?,
            values: List<CharSequence>? = null,
            highlightIndex: Int? = null,
            needSliceSpace: Boolean = true,
            needAnim: Boolean = false
    ) {
        if (pieEntries.isNullOrEmpty()) return
        // This listener is replaced on every call. A tap reports the highlight's x as an Int, and
        // a null entry is ignored without notifying.
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                positionListener?.onPositionSelected(null)
            }

            override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                entry ?: return
               val position = highlight?.x?.toInt()
                positionListener?.onPositionSelected(position)
            }
        })

        val showLabels = !values.isNullOrEmpty()
        //数据处理
        val dataSet = PieDataSet(pieEntries, "")
                .also {
                    if (needSliceSpace)
                        // The renderer drops this gap when at most one slice has a visible value.
                        it.setSliceSpace(0.5f)
                    // drawHighlighted() pushes the highlighted slice's outer edge out by this
                    // amount.
                    it.setSelectionShift(5f)
                    it.setColors(pieStackColors)
                    it.setValueLinePart1OffsetPercentage(100f)
                    it.setValueLinePart1Length(0.3f)
                    it.setValueLinePart2Length(0.3f)
                }
        val pieData = PieData(dataSet)

        if (showLabels) {
            // These margins leave room for the labels placed outside the slices.
            setExtraOffsets(10f, 12f, 10f, 12f)
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            dataSet.setUsingSliceColorAsValueLineColor(true)
            pieData.setValueTextColor(Color.BLACK)
            pieData.setDrawValues(true)
            pieData.setValueFormatter(LabelFormatter(values, pieEntries))
            pieData.setValueTextSize(14f)
        } else pieData.setDrawValues(false)

        data = pieData
        setCenterText(centerTxt)
        if (highlightIndex != null) {
            val entry = pieEntries[highlightIndex]
            highlightValue(highlightIndex.toFloat(), entry.y, 0)
        }
        if (needAnim) animateY(500)
        else invalidate()
    }

    fun selectPosition(position: Int?) {
        highlightPosition(position)
    }

    /**
     * mRenderer is replaced only after super.init() returns, so it holds PieChartRenderer once init
     * finishes.
     */
    override fun init() {
        super.init()
        // From here on every draw goes through this renderer, including the grow-from-hole
        // animation and highlight drawing.
        mRenderer = PieChartRenderer(this, mAnimator, mViewPortHandler)
    }

    fun setPositionSelectedListener(positionSelectedListener: PositionSelectedListener) {
        positionListener = positionSelectedListener
    }

    /**
     * Maps an entry to the label at its position, returning an empty string when the list is null
     * or has no label there. PieChartRenderer.drawValue() calls the overload without an entry
     * index, so the label is found by indexOf in entries.
     */
    class LabelFormatter(private val labels: List<CharSequence>?,
                         val entries: List<PieEntry>) : IValueFormatter {
        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int,
                       viewPortHandler: ViewPortHandler?): CharSequence {
            return labels?.getOrNull(entries.indexOf(entry)) ?: ""
        }

        override fun getFormattedValue(value: Float, entry: Entry?, entryIndex: Int, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): CharSequence {
            return labels?.getOrNull(entryIndex) ?: ""
        }
    }
}

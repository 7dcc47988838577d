/*
 * Builds a chart marker from highlightDataList, taking the element at the highlighted entry's
 * index, filling a titles column and a column of dot, name and value rows, and widening the rows
 * container to the widest measured text. draw places the view at the horizontal offset from
 * computeOffsetX, which subclasses may override, and centres it vertically in the chart regardless
 * of the touch y. Each refresh also restarts a delayed task that clears the chart's highlight.
 */
package com.melritec.android.mdmarket.export.chart.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.melritec.android.libui.charting.components.MarkerView
import com.melritec.android.libui.charting.data.Entry
import com.melritec.android.libui.charting.highlight.Highlight
import com.melritec.android.mdmarket.export.R
import com.melritec.android.mdmarket.export.databinding.MarketDeepDataMarkerItemViewBinding
import com.melritec.common.kotlin.extends_.dp

import kotlin.math.max

import skin.support.content.res.SkinCompatResources

import unnamed.setVisible

open class LBNormalMarkerView(
    context: Context,
    val highlightDataList: List<HighlightData>?
) : MarkerView(context, R.layout.market_deep_data_marker_view) {
    companion object {
        /**
         * A dashed border draws a stroke of width dp(1) with dashes and gaps of that same length
         * in the given colour and leaves the inside unfilled; otherwise the shape is filled with a
         * two-stop gradient of one colour, which gives a solid fill.
         */
        fun createDrawable(@ColorInt color: Int = 0, radius: Float, dashBorder: Boolean): Drawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE

                cornerRadius = radius
                if (dashBorder) {
                    val borderSize = dp(1)
                    setStroke(
                        borderSize,
                        color,
                        borderSize.toFloat(),
                        borderSize.toFloat()
                    )
                } else {
                    colors = intArrayOf(color, color)
                }
            }
        }
    }

    /**
     * Entry index from the latest refreshContent call; it can be read but not set from outside
     * this class.
     */
    var highlightIndex: Int? = null
        private set
    protected val markerMargin = dp(20f)
    private val hideHighlightTask = Runnable {
        chartView?.highlightValues(null)
    }
    private val titlesContainer: LinearLayout = findViewById(R.id.ll_titles)
    /**
     * Children from the layout are dropped at construction, so only rows added in refreshContent
     * appear.
     */
    private val itemsContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_items).apply {
        removeAllViews()
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = computeOffsetX(posX)
        // A null offset means there is no chart view, and nothing is drawn.
        offset ?: return
        val offsetY = ((chartView?.height ?: 0) - height) / 2f
        // Saving and restoring to the count keeps the translation from leaking into later drawing
        // on the shared canvas.
        val save = canvas.save()
        canvas.translate(offset, offsetY)
        draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun refreshContent(e: Entry, entryIndex: Int, highlight: Highlight?) {
        highlightIndex = entryIndex
        titlesContainer.removeAllViews()
        itemsContainer.removeAllViews()
        var availableWidth = 0
        // A null list or an index beyond its end leaves both containers empty and the rows width
        // at 0.
        val infoData = highlightDataList?.getOrNull(entryIndex)
        if (infoData != null) {
            val titleTextSize = if (infoData.titles.size == 1) {
                14f
            } else {
                12f
            }
            // Styles a TextView with the title text, adds it to titlesContainer and returns it,
            // since apply yields its receiver, so the caller can measure it.
            val textViewItemDecoration = { titleText: String, textView: TextView ->
                textView.apply {
                    setTextSize(titleTextSize)

                    setTextColor(
                        SkinCompatResources.getColor(
                            textView.context,
                            global.melritec.libpierui.R.color.text_color_2
                        )
                    )
                    text = titleText

                    titlesContainer.addView(this,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dp(8)
                        })
                }
            }

            // Empty titles are skipped; each kept title raises availableWidth to its measured text
            // width when that is larger.
            infoData.titles.forEach { titleText ->
                if (!titleText.isNullOrEmpty()) {
                    val itemTextSize = textViewItemDecoration(titleText, TextView(context))
                    availableWidth = max(
                        availableWidth,
                        itemTextSize.paint.measureText(titleText).toInt()
                    )
                }
            }

            infoData.items.forEach { data ->
                itemsContainer.addView((MarketDeepDataMarkerItemViewBinding.inflate(
                    LayoutInflater.from(
                        context
                    ),
                    null,
                    false
                ).apply {
                    data.dotColor?.also {
                        dotView.setVisible(true)
                        dotView.background = createDrawable(
                            it,
                            dp(8).toFloat(),
                            data.dashBorder
                        )

                    } ?: dotView.setVisible(false)

                    nameText.text = data.name
                    valueText.text = data.value
                    // Row width is dp(8) plus each text's left padding and measured width; e.g. if
                    // dp(8) is 8, both paddings are 0 and the texts measure 40 and 60, the row
                    // needs 108.
                    val valueViewWidth = nameText.paddingLeft + nameText.paint.measureText(nameText.text.toString()).toInt()
                    val labelViewWidth = valueText.paddingLeft + valueText.paint.measureText(valueText.text.toString())
                    availableWidth =
                        max(availableWidth, (dp(8) + valueViewWidth + labelViewWidth).toInt())
                }).root)
            }
        }

        // Only the rows container gets this width; the titles container keeps its own layout.
        itemsContainer.layoutParams = itemsContainer.layoutParams.apply {
            width = availableWidth.toInt()
        }

        super.refreshContent(e, entryIndex, highlight)
        // clear the highlight 3 seconds after the last refresh
        chartView?.removeCallbacks(hideHighlightTask)
        chartView?.postDelayed(hideHighlightTask, 3000)
    }

    /**
     * Returns the marker's left x: margin to the right of posX when the marker fits, else margin
     * to the left, else flush with the chart's right edge; returns null with no chart view.
     */
    protected open fun computeOffsetX(posX: Float): Float? {
        return chartView?.let { chart ->
            (if ((posX + markerMargin + width) < chart.width) {
                posX + markerMargin
            } else if ((posX - (markerMargin) - width) > 0) {
                posX - markerMargin - width
            } else {
                chart.width - width.toFloat()
            })
        }
    }
}

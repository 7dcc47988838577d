package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Lines of several symbols over one time range, compared by their change: each line is drawn as
 * the percentage from its base (the previous close when given, else its first price), so a
 * board and an index share one scale. The intraday range may fix the number of points of the
 * day (setSpecifyMax) so that a line ends where the day has got to.
 */
class ConceptLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var lines: Map<String?, List<Float>> = emptyMap()
    private var bases: Map<String?, Float?> = emptyMap()
    private var colors: Map<String?, Int> = emptyMap()
    private var specifyMax = 0

    @JvmOverloads
    fun setPriceData(data: Map<String?, List<Float>>?, prevCloses: Map<String?, Float?>? = null) {
        lines = data ?: emptyMap()
        bases = prevCloses ?: emptyMap()
        invalidate()
    }

    /** The number of points the x axis holds; 0 fits the longest line. */
    fun setSpecifyMax(max: Int) {
        specifyMax = max.coerceAtLeast(0)
        invalidate()
    }

    fun setPathColors(pathColors: Map<String?, Int>) {
        colors = pathColors
        invalidate()
    }

    /** Each symbol's line as percentages from its base. */
    fun changes(): Map<String?, List<Float>> = lines.mapValues { (symbol, prices) ->
        val base = bases[symbol]?.takeIf { it != 0f } ?: prices.firstOrNull()?.takeIf { it != 0f }
        if (base == null) emptyList() else prices.map { (it - base) / base * 100 }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val changes = changes()
        val all = changes.values.flatten()
        if (all.isEmpty()) return
        val points = maxOf(specifyMax, changes.values.maxOf { it.size }, 2)
        val high = all.maxOrNull()!!.coerceAtLeast(0f)
        val low = all.minOrNull()!!.coerceAtMost(0f)
        val span = (high - low).takeIf { it > 0f } ?: 1f
        for ((symbol, values) in changes) {
            if (values.isEmpty()) continue
            val path = Path()
            values.forEachIndexed { i, v ->
                val x = i * width.toFloat() / (points - 1)
                val y = (high - v) / span * height
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            paint.color = colors[symbol] ?: Color.GRAY
            canvas.drawPath(path, paint)
        }
    }
}

package com.melritec.libcomment.ui.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp
import com.melritec.android.mdcomment.export.entity.TopicStockPriceLine
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMentionPoint
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.DensityUtils
import com.melritec.libcomment.R
import skin.support.content.res.SkinCompatResources

/**
 * Draws a post's stock chart: the daily closes of the chosen period (1M, 6M or 1Y back from the
 * last day) as a line, in the rise or fall colour of the post's trend from its start on, the
 * points where posts marked the trend, the events (milestones) along the bottom, and, as set, the
 * current price line and the last close. In edit mode a drag picks the day of the writer's point.
 */
class KlineDrawProxy(private val context: Context) {
    private var view: View? = null
    private var dragPointCallback: ((TopicStockTrendMentionPoint) -> Unit)? = null
    private var dragEnabled = false
    private var editMode = false
    private var inDetail = false
    private var inShare = false
    private var forMiniShare = false
    private var paddingVer = 0f
    private var paddingHor = 0f
    private var priceCurrency = ""
    private var showLinePrice = true
    private var klinePeriod = KlinePeriodHelper.PERIOD_1Y
    private var listener: TopicKlineListener? = null
    private var klines: List<TopicStockPriceLine.Kline> = emptyList()
    private var trendMentions: List<TopicStockTrendMentionPoint> = emptyList()
    private var counterId: String? = null
    private var startAt: Long? = null
    private var trend: Int? = null
    private var showCurrPrice = false
    private var viewHeight = 0
    private var milestones: List<KlineMilestoneWithTimestamp?> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var riseColor = 0
    private var fallColor = 0
    private var lineColor = 0

    init {
        applySkin()
    }

    fun attach(view: View) {
        this.view = view
    }

    fun setDragPointCallback(callback: ((TopicStockTrendMentionPoint) -> Unit)?) {
        dragPointCallback = callback
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setEditMode(editMode: Boolean) = redraw { this.editMode = editMode }

    fun setInDetail(inDetail: Boolean) = redraw { this.inDetail = inDetail }

    fun setInShare(inShare: Boolean) = redraw { this.inShare = inShare }

    fun setForMiniShare(forMiniShare: Boolean) = redraw { this.forMiniShare = forMiniShare }

    fun setPaddingVer(paddingVer: Float) = redraw { this.paddingVer = paddingVer }

    fun setPaddingHor(paddingHor: Float) = redraw { this.paddingHor = paddingHor }

    fun setPriceCurrency(priceCurrency: String) = redraw { this.priceCurrency = priceCurrency }

    fun setShowLinePrice(showLinePrice: Boolean) = redraw { this.showLinePrice = showLinePrice }

    fun setKlinePeriod(klinePeriod: String) = redraw { this.klinePeriod = klinePeriod }

    fun setTopicKlineListener(listener: TopicKlineListener) {
        this.listener = listener
    }

    fun setViewHeight(height: Int) {
        viewHeight = height
    }

    fun setData(priceLine: TopicStockPriceLine?, trendMentions: List<TopicStockTrendMentionPoint>, counterId: String,
                startAt: Long?, trend: Int?, showCurrPrice: Boolean) = redraw {
        klines = priceLine?.klines.orEmpty().filter { it.close?.toDoubleOrNull() != null }
        this.trendMentions = trendMentions
        this.counterId = counterId
        this.startAt = startAt
        this.trend = trend
        this.showCurrPrice = showCurrPrice
    }

    fun updateTrend(startTime: Long, trend: Int?) = redraw {
        startAt = startTime
        this.trend = trend
    }

    fun setMilestones(milestones: List<KlineMilestoneWithTimestamp?>?, maxCountOneDay: Int) = redraw {
        // A day shows at most maxCountOneDay events.
        this.milestones = milestones.orEmpty().groupBy { it?.timestamp }.values.flatMap { it.take(maxCountOneDay.coerceAtLeast(0)) }
    }

    fun reset() = redraw {
        klines = emptyList()
        trendMentions = emptyList()
        milestones = emptyList()
        counterId = null
        startAt = null
        trend = null
        showCurrPrice = false
    }

    fun applySkin() = redraw {
        val account = AppRoutes.instance.openAccountService().navigate().get()
        riseColor = account.getRiseColor(false)
        fallColor = account.getFallColor(false)
        lineColor = SkinCompatResources.getColor(context, R.color.link_text_color)
    }

    fun refreshChart() = redraw {}

    private fun redraw(change: () -> Unit) {
        change()
        view?.invalidate()
    }

    /** The days of the chosen period, ending at the last day. */
    private fun shown(): List<TopicStockPriceLine.Kline> {
        val last = klines.lastOrNull()?.timestamp ?: return emptyList()
        val days = when (klinePeriod) {
            KlinePeriodHelper.PERIOD_1M -> 30
            KlinePeriodHelper.PERIOD_6M -> 180
            else -> 365
        }
        return klines.filter { it.timestamp >= last - days * DAY_SECONDS }
    }

    private fun x(index: Int, count: Int, width: Int): Float =
        if (count <= 1) width / 2f else paddingHor + index * (width - 2 * paddingHor) / (count - 1)

    private fun indexOf(points: List<TopicStockPriceLine.Kline>, timestamp: Long): Int =
        points.indexOfFirst { it.timestamp >= timestamp }.let { if (it < 0) points.size - 1 else it }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        val points = shown()
        if (points.isEmpty()) return
        val h = if (height > 0) height else viewHeight
        val closes = points.map { it.close!!.toDouble() }
        val min = closes.min()
        val span = (closes.max() - min).takeIf { it > 0 } ?: 1.0
        val y = { close: Double -> (paddingVer + (1 - (close - min) / span) * (h - 2 * paddingVer)).toFloat() }
        val trendColor = when (trend) { 1 -> riseColor; 2 -> fallColor; else -> lineColor }
        val from = startAt?.let { indexOf(points, it) } ?: points.size
        paint.style = Paint.Style.STROKE
        paint.pathEffect = null
        paint.strokeWidth = DensityUtils.dp(if (inDetail) 2f else 1.5f).toFloat()
        for ((part, color) in listOf(0..from to lineColor, from until points.size to trendColor)) {
            val path = Path()
            part.filter { it < points.size }.forEachIndexed { i, index ->
                if (i == 0) path.moveTo(x(index, points.size, width), y(closes[index])) else path.lineTo(x(index, points.size, width), y(closes[index]))
            }
            paint.color = color
            canvas.drawPath(path, paint)
        }
        if (showCurrPrice) {
            paint.pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
            paint.color = trendColor
            canvas.drawLine(paddingHor, y(closes.last()), width - paddingHor, y(closes.last()), paint)
        }
        paint.style = Paint.Style.FILL
        paint.pathEffect = null
        val radius = DensityUtils.dp(if (editMode) 5f else 3f).toFloat()
        trendMentions.forEach {
            if (it.timestamp < points.first().timestamp) return@forEach
            val index = indexOf(points, it.timestamp)
            paint.color = if (it.trend == 2) fallColor else riseColor
            canvas.drawCircle(x(index, points.size, width), y(closes[index]), radius, paint)
        }
        paint.color = lineColor
        milestones.filterNotNull().forEach {
            canvas.drawCircle(x(indexOf(points, it.timestamp), points.size, width), h - paddingVer / 2, radius / 2, paint)
        }
        if (showLinePrice) {
            paint.textSize = DensityUtils.dp(10f).toFloat()
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText("${points.last().close} $priceCurrency".trim(), width - paddingHor, paddingVer + paint.textSize, paint)
        }
    }

    /** In edit mode a drag picks a day for the writer's point; otherwise a tap tells the listener. A shared image takes no touches. */
    fun onTouch(event: MotionEvent, width: Int): Boolean {
        if (inShare || forMiniShare) return false
        val points = shown()
        if (editMode && dragEnabled && points.isNotEmpty()) {
            val step = if (points.size <= 1) 1f else (width - 2 * paddingHor) / (points.size - 1)
            val index = ((event.x - paddingHor) / step).toInt().coerceIn(0, points.size - 1)
            dragPointCallback?.invoke(TopicStockTrendMentionPoint(points[index].timestamp, trend ?: 0))
            return true
        }
        if (event.action == MotionEvent.ACTION_UP) listener?.onKlineClick(counterId)
        return event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP
    }

    private companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}

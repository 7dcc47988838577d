package com.melritec.watchlist.export.widget.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A view that draws the cells its layer callback ([getLayerBuilder]) describes, instead of holding
 * child views: one watchlist row. A callback that lays out boxes gives the view its size.
 */
abstract class BaseDrawLayerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** The row's height in px; 0 lets the cells decide it. */
    protected var mLayerHeight = 0f
    private var builder = DrawLayerDsl.DrawLayerBuilder(0f, 0f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val box = RectF()
    private var boxesSize = RectF()

    abstract fun getLayerBuilder(): (DrawLayerDsl.DrawLayerBuilder.() -> Unit)

    /** Runs the layer callback again with the current data and redraws. */
    fun updateLayers() {
        build(width.toFloat(), height.toFloat())
        invalidate()
    }

    private fun build(w: Float, h: Float) {
        builder = DrawLayerDsl.DrawLayerBuilder(w, h).apply(getLayerBuilder())
        boxesSize = builder.layout(paint)
    }

    /** The columns changed: measures again, then rebuilds the cells. */
    fun refreshLayer() {
        requestLayout()
        updateLayers()
    }

    fun getCells(): List<DrawLayerDsl.TextCell> = builder.cells

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = if (mLayerHeight > 0) mLayerHeight.toInt() else MeasureSpec.getSize(heightMeasureSpec)
        build(w.toFloat(), h.toFloat())
        if (builder.boxes.isEmpty()) setMeasuredDimension(w, h)
        else setMeasuredDimension(boxesSize.width().toInt(), boxesSize.height().toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayers()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (decorated in builder.decorated()) {
            decorated.background?.apply {
                setBounds(decorated.frame.left.toInt(), decorated.frame.top.toInt(), decorated.frame.right.toInt(), decorated.frame.bottom.toInt())
                draw(canvas)
            }
        }
        for (cell in builder.cells) {
            paint.textSize = cell.textSize
            paint.isFakeBoldText = cell.bold
            if (cell.background != 0) {
                paint.color = cell.background
                box.set(cell.x, cell.y - cell.textSize * 1.2f, cell.x + cell.boxWidth, cell.y + cell.textSize * 0.5f)
                canvas.drawRoundRect(box, 4f, 4f, paint)
            }
            paint.color = cell.color
            paint.textAlign = cell.align
            val x = if (cell.background != 0) cell.x + cell.boxWidth / 2 else cell.x
            if (cell.background != 0) paint.textAlign = Paint.Align.CENTER
            canvas.drawText(cell.text, x, cell.y, paint)
        }
    }

    /** A tap goes to the clickable cell under it; other taps go to the row's own click listener. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val boxHit = builder.decorated().lastOrNull { it.click != null && it.frame.contains(event.x, event.y) }
            if (boxHit != null) {
                boxHit.click?.invoke()
                return true
            }
            val hit = builder.cells.firstOrNull { it.onClick != null && contains(it, event.x) }
            if (hit != null) {
                hit.onClick?.invoke()
                return true
            }
        }
        return super.onTouchEvent(event) || event.action == MotionEvent.ACTION_DOWN
    }

    private fun contains(cell: DrawLayerDsl.TextCell, x: Float): Boolean {
        paint.textSize = cell.textSize
        val w = if (cell.boxWidth > 0) cell.boxWidth else paint.measureText(cell.text)
        val left = when {
            cell.background != 0 -> cell.x
            cell.align == Paint.Align.RIGHT -> cell.x - w
            cell.align == Paint.Align.CENTER -> cell.x - w / 2
            else -> cell.x
        }
        return x >= left && x <= left + w
    }
}

package com.melritec.android.libui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/** A drawable (its bounds set) centred on the text line, with room (pixels) left and right of it. */
class TrendIconSpan(private val drawable: Drawable) : ReplacementSpan() {
    private var leftPadding = 0
    private var rightPadding = 0

    fun setLeftPadding(padding: Int) {
        leftPadding = padding
    }

    fun setRightPadding(padding: Int) {
        rightPadding = padding
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        leftPadding + drawable.bounds.width() + rightPadding

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        canvas.translate(x + leftPadding, (top + bottom - drawable.bounds.height()) / 2f)
        drawable.draw(canvas)
        canvas.restore()
    }
}

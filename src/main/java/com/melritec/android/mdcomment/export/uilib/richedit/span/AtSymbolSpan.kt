package com.melritec.android.mdcomment.export.uilib.richedit.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/** Draws a mention's symbol ([symbol], e.g. "@") at its own text size (pixels) and colour. */
class AtSymbolSpan(private val symbol: String, private val textSize: Float, private val color: Int) : ReplacementSpan() {
    private fun Paint.styled(): Paint = Paint(this).also { it.textSize = textSize; it.color = color }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        paint.styled().measureText(symbol).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText(symbol, x, y.toFloat(), paint.styled())
    }
}

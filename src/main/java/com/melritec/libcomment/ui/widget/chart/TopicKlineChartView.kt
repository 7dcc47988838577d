package com.melritec.libcomment.ui.widget.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The canvas of a post's stock chart: its [KlineDrawProxy] draws it and takes its touches. */
class TopicKlineChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var drawProxy: KlineDrawProxy? = null

    fun setDrawProxy(proxy: KlineDrawProxy) {
        drawProxy = proxy
        proxy.attach(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProxy?.draw(canvas, width, height)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = drawProxy?.onTouch(event, width) == true || super.onTouchEvent(event)
}

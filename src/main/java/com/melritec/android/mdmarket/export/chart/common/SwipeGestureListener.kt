/*
 * Turns chart touch gestures into four horizontal callbacks for subclasses. A gesture start
 * records the touch x and clears the fling flag, a fling reports its direction when it covers more
 * than dp(20f) faster than the system's minimum fling velocity, and drags report a scroll whenever
 * x has moved more than dp(30f) from the recorded point, which then moves to the current x. At
 * gesture end a scroll is reported from the remaining movement only when no fling was seen, so
 * onChartGestureStart must run first for the other handlers to measure from the right point.
 */
package com.melritec.android.mdmarket.export.chart.common

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.melritec.android.libui.charting.listener.ChartTouchListener
import com.melritec.android.libui.charting.listener.OnChartGestureListener
import com.melritec.common.kotlin.extends_.dp

import kotlin.math.abs

abstract class SwipeGestureListener(context: Context) : OnChartGestureListener {

    abstract fun onScrollRight()
    abstract fun onScrollLeft()
    abstract fun onFlingRight()
    abstract fun onFlingLeft()

    private val minScrollDistance: Float
    private val minFlingDistance: Float
    private val minFlingVelocity: Int

    private var lastTouchX: Float? = null
    private var flingHandled = false

    init {
        val vc = ViewConfiguration.get(context)
        minFlingDistance = dp(20f).toFloat()
        minScrollDistance = dp(30f).toFloat()
        minFlingVelocity = vc.scaledMinimumFlingVelocity
    }

    override fun onChartFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) {
        if (abs(e1.x - e2.x) > minFlingDistance && abs(velocityX) > minFlingVelocity) {
            // A positive start-minus-end x means the finger moved left, so onFlingLeft fires.
            if (e1.x - e2.x > 0) {
                onFlingLeft()
            } else {
                onFlingRight()
            }
        }
        // Set even when the thresholds fail, so a weak fling also suppresses the end-of-gesture
        // scroll check.
        flingHandled = true
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        lastTouchX = me?.x
        flingHandled = false
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartTranslateDelta(me: MotionEvent?, dX: Float, dY: Float) {
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // a fling already reported this gesture
        if (flingHandled) return
        // With no recorded start x, 0 is used as the reference, so the delta becomes the raw touch
        // x.
        val delta = if (me != null) me.x - (lastTouchX ?: 0f) else 0f
        if (abs(delta) > minScrollDistance) {
            if (delta > 0) {
                onScrollRight()
            } else {
                onScrollLeft()
            }
        }
    }

    override fun onChartTranslate(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        val delta = if (me != null) me.x - (lastTouchX ?: 0f) else 0f
        if (abs(delta) > minScrollDistance) {
            if (delta > 0) {
                onScrollRight()
            } else {
                onScrollLeft()
            }
            // Example: if dp(30f) is 30, a drag from 100 to 140 gives delta 40, fires
            // onScrollRight and moves the reference to 140, so a long drag can fire again after
            // each further 30.
            lastTouchX = me?.x
        }
    }
}

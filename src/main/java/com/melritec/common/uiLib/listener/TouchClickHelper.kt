package com.melritec.common.uiLib.listener

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Watches a view's touch events and tells the callback of a plain tap (down and up close
 * together, before the long-press timeout), without consuming the events.
 */
class TouchClickHelper(private val callback: Callback) {
    interface Callback {
        fun onClick(v: View?)
    }

    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L

    fun handleTouchEvent(v: View?, event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = event.eventTime
            }
            MotionEvent.ACTION_UP -> {
                val slop = v?.let { ViewConfiguration.get(it.context).scaledTouchSlop } ?: 0
                if (Math.abs(event.x - downX) <= slop && Math.abs(event.y - downY) <= slop &&
                    event.eventTime - downTime < ViewConfiguration.getLongPressTimeout()) {
                    callback.onClick(v)
                }
            }
        }
    }
}

package com.melritec.common.utils

import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells a callback whether a view is on screen: true now and after each layout while it is shown
 * with a size, false while it is hidden; observing ends when it leaves its window.
 */
object ViewStateUtils {
    private val observers = mutableMapOf<View, ViewTreeObserver.OnGlobalLayoutListener>()

    @JvmStatic
    fun observeViewState(view: View, callback: (Boolean) -> Unit) {
        stop(view)
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
            override fun onGlobalLayout() {
                val shown = view.isAttachedToWindow && view.isShown && view.width > 0
                callback(shown)
            }

            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                stop(view)
                callback(false)
            }
        }
        observers[view] = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        view.addOnAttachStateChangeListener(listener)
        listener.onGlobalLayout()
    }

    /** Ends every observation. */
    @JvmStatic
    fun resetState() {
        observers.keys.toList().forEach { stop(it) }
    }

    private fun stop(view: View) {
        observers.remove(view)?.let {
            view.viewTreeObserver.removeOnGlobalLayoutListener(it)
            (it as? View.OnAttachStateChangeListener)?.let(view::removeOnAttachStateChangeListener)
        }
    }
}

package com.melritec.android.libui.drawer

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Makes the view react to touches up to [horizontal] / [vertical] px beyond its edges (through its parent). */
fun View?.expandTouchArea(horizontal: Int, vertical: Int) {
    val view = this ?: return
    val parent = view.parent as? View ?: return
    parent.post {
        val bounds = Rect()
        view.getHitRect(bounds)
        bounds.inset(-horizontal, -vertical)
        parent.touchDelegate = TouchDelegate(bounds, view)
    }
}

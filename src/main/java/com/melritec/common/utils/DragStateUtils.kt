package com.melritec.common.utils

import android.os.SystemClock

/** Keeps when a drawer was last dragged by the user (the stock page's trade drawer reports each drag move). */
object DragStateUtils {
    private var lastDragAt = 0L

    @JvmStatic
    fun onDragging() {
        lastDragAt = SystemClock.uptimeMillis()
    }
}

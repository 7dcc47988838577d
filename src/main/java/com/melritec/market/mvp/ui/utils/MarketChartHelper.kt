package com.melritec.market.mvp.ui.utils

import android.opengl.GLSurfaceView
import java.util.Collections
import java.util.WeakHashMap

/**
 * The market's live chart surfaces: a chart registers its surface while shown, and the host pauses
 * them all at once (e.g. while a comment is being sent).
 */
object MarketChartHelper {
    private val charts: MutableSet<GLSurfaceView> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun register(chart: GLSurfaceView) {
        charts.add(chart)
    }

    @JvmStatic
    fun unregister(chart: GLSurfaceView) {
        charts.remove(chart)
    }

    @JvmStatic
    fun pauseCharts() {
        charts.toList().forEach { it.onPause() }
    }
}

package com.melritec.market.mvp.manager

import android.os.SystemClock
import com.melritec.core.uitls.LogUtils

/**
 * Times the stock detail page's start: a trace begins, each stage it reaches is logged with the
 * time since, and it ends.
 */
object AnalyticsManager {
    private val starts = HashMap<String, Long>()

    @Synchronized
    fun start(trace: String, name: String) {
        starts[trace] = SystemClock.elapsedRealtime()
        LogUtils.info(trace, "start $name")
    }

    /** Stages of a trace that has not begun are not logged. */
    @Synchronized
    fun record(trace: String, stage: String, counterId: String?, klineType: Int) {
        val begin = starts[trace] ?: return
        LogUtils.info(trace, "$stage $counterId $klineType +${SystemClock.elapsedRealtime() - begin}ms")
    }

    @Synchronized
    fun finishTrace(trace: String) {
        starts.remove(trace)
    }
}

package com.melritec.watchlist.export.manager

import android.os.SystemClock
import com.melritec.core.uitls.LogUtils

/** Times a start-up (e.g. "watchlist_start"): each mark logs the time since the first mark; finish ends it. */
object StartupTracer {
    private val starts = HashMap<String, Long>()

    @JvmStatic
    fun mark(key: String, step: String, name: String? = null) {
        val now = SystemClock.uptimeMillis()
        val start = starts.getOrPut(key) { now }
        LogUtils.info("StartupTracer", "$key ${name ?: ""} $step +${now - start} ms")
    }

    @JvmStatic
    fun finish(key: String) {
        val start = starts.remove(key) ?: return
        LogUtils.info("StartupTracer", "$key done in ${SystemClock.uptimeMillis() - start} ms")
    }
}

package com.melritec.performance.manager

import com.melritec.core.uitls.LogUtils

/**
 * Debug profiling: the leak check collects garbage and logs the heap in use afterwards.
 */
object ProfilerManager {
    private const val TAG = "ProfilerManager"

    fun gcLeakCheck(enable: Boolean) {
        if (!enable) return
        val runtime = Runtime.getRuntime()
        runtime.gc()
        LogUtils.log(TAG, "heap in use after gc: ${(runtime.totalMemory() - runtime.freeMemory()) / 1024} KB")
    }
}

package com.melritec.performance.monitor

import android.os.Process
import android.os.SystemClock
import com.melritec.core.uitls.LogUtils

/**
 * Start-up timing measured from the process start: sub-tasks record their span, and
 * [buildAppStartupData] logs them with the total.
 */
object AppStartMonitor {
    private const val TAG = "AppStartMonitor"
    private val subTasks = LinkedHashMap<String, Pair<Long, Long>>()

    fun getTimeFromStart(): Long = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()

    @Synchronized
    fun addSubTask(name: String, start: Long, end: Long) {
        subTasks[name] = start to end
    }

    @Synchronized
    fun buildAppStartupData(): String {
        val data = subTasks.entries.joinToString(", ") { (name, span) -> "$name=${span.second - span.first}ms" }
        LogUtils.log(TAG, "start ${getTimeFromStart()}ms: $data")
        return data
    }
}

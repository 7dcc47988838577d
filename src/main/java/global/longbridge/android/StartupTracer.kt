package global.longbridge.android

import android.os.SystemClock
import com.melritec.core.uitls.LogUtils

/**
 * Times of the start-up steps: each step records its start and end (from [now]); [flush] logs
 * them in order and starts a new round.
 */
object StartupTracer {
    private const val TAG = "StartupTracer"
    private val spans = ArrayList<Triple<String, Long, Long>>()

    @JvmStatic
    fun now(): Long = SystemClock.uptimeMillis()

    @Synchronized
    fun record(name: String, start: Long, end: Long) {
        spans.add(Triple(name, start, end))
    }

    @Synchronized
    fun flush() {
        spans.forEach { (name, start, end) -> LogUtils.log(TAG, "$name ${end - start} ms") }
        spans.clear()
    }
}

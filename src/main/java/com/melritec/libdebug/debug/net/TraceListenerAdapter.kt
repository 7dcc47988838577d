package com.melritec.libdebug.debug.net

import android.os.Handler
import android.os.Looper
import com.melritec.libdebug.debug.net.netease.LDNetDiagnoService.ITraceListener

/** Collects the report and hands each line, and at the end the whole report, to the listener on the main thread. */
class TraceListenerAdapter(private val listener: ITraceListener?) {
    private val handler = Handler(Looper.getMainLooper())
    private val report = StringBuilder()

    fun trace(line: String) {
        synchronized(report) { report.append(line).append('\n') }
        handler.post { listener?.onTrace(line) }
    }

    fun finish() {
        val text = synchronized(report) { report.toString() }
        handler.post { listener?.onFinish(text) }
    }
}

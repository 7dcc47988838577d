/*
 * Keeps at most one network diagnosis task in a singleton. start resolves the host of the
 * configured base URL, wraps the listener in an adapter and executes the task, and stop cancels it
 * through its cancel handle.
 */
package com.melritec.libdebug.debug.net

import appcontext.AppContextHolder
import com.melritec.common.utils.UrlBuilder
import com.melritec.core.network.NetworkConfig
import com.melritec.libdebug.debug.net.netease.LDNetDiagnoService.ITraceListener

object NetDiagnosisManager {
    private var currentTask: NetDiagnoseTask? = null

    /**
     * Does nothing before start has been called, because every step goes through a safe call.
     */
    fun stop() {
        (currentTask?.cancelHandle() as NetDiagnoseTask.CancellableRunnable?)?.cancel()
    }

    fun start(listener: ITraceListener?) {
        val context = AppContextHolder.context()
        val host = UrlBuilder.hostOf(NetworkConfig.instance().baseUrl())
        currentTask = NetDiagnoseTask(context, host, TraceListenerAdapter(listener))
        currentTask?.execute(true)
        currentTask?.execute()
    }
}

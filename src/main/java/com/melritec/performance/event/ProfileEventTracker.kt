package com.melritec.performance.event

import android.os.SystemClock
import com.melritec.core.uitls.LogUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Times chains of start-up events: a chain is started by name and gets an id, child events are
 * added under that id with their time since the start, and stopping the chain writes it to the
 * log with its length.
 */
class ProfileEventTracker private constructor() {
    companion object {
        private const val TAG = "ProfileEventTracker"

        @JvmField
        val instance = ProfileEventTracker()
    }

    private class Chain(val name: String, val start: Long) {
        val events = ArrayList<String>()
    }

    private val chains = ConcurrentHashMap<String, Chain>()

    fun startEventChain(eventName: String): String {
        val id = UUID.randomUUID().toString()
        chains[id] = Chain(eventName, SystemClock.elapsedRealtime())
        return id
    }

    fun addChildEvent(chainId: String, childEventName: String, params: Map<String, String>) {
        val chain = chains[chainId] ?: return
        chain.events.add("$childEventName@${SystemClock.elapsedRealtime() - chain.start}ms $params")
    }

    fun stopEventChain(chainId: String) {
        val chain = chains.remove(chainId) ?: return
        LogUtils.info(TAG, "${chain.name}: ${SystemClock.elapsedRealtime() - chain.start}ms ${chain.events}")
    }
}

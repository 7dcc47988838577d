package com.melritec.performance.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Requests and bytes sent per socket and command. */
object WsEventStatistics {
    private val requests = ConcurrentHashMap<String, AtomicLong>()
    private val bytes = ConcurrentHashMap<String, AtomicLong>()

    fun recordWsRequest(tag: String, command: Int, size: Int) {
        val key = "$tag:$command"
        requests.getOrPut(key) { AtomicLong() }.incrementAndGet()
        bytes.getOrPut(key) { AtomicLong() }.addAndGet(size.toLong())
    }

    fun requestCount(tag: String, command: Int): Long = requests["$tag:$command"]?.get() ?: 0L
}

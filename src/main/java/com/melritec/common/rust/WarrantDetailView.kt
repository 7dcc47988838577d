package com.melritec.common.rust

import java.util.concurrent.ConcurrentHashMap

/** Values the engine stores under keys the app has no own place for. */
object WarrantDetailView {
    private val values = ConcurrentHashMap<String, String>()

    fun getFallback(key: String): String? = values[key]

    fun setFallback(key: String, value: String) {
        values[key] = value
    }

    fun removeFallback(key: String) {
        values.remove(key)
    }
}

package com.melritec.common.webview.cache

/** Cached web resources, keyed by their file path. */
interface ResourceCache {
    /** The bytes of one cached file. */
    class CachedBytes {
        var data: ByteArray? = null
    }

    fun get(key: String?): CachedBytes?

    fun putCache(key: String?, value: CachedBytes)

    fun clear()
}

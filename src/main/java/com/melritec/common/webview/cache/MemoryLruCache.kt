package com.melritec.common.webview.cache

import android.util.LruCache

/** Keeps the most recently used file bytes in memory, up to maxBytes in all. */
class MemoryLruCache(maxBytes: Int) : ResourceCache {
    private val cache = object : LruCache<String, ResourceCache.CachedBytes>(maxBytes) {
        override fun sizeOf(key: String, value: ResourceCache.CachedBytes): Int = value.data?.size ?: 0
    }

    override fun get(key: String?): ResourceCache.CachedBytes? = key?.let { cache.get(it) }

    override fun putCache(key: String?, value: ResourceCache.CachedBytes) {
        if (key != null) cache.put(key, value)
    }

    override fun clear() {
        cache.evictAll()
    }
}

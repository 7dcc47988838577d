/*
 * Caches counter ids per symbol in a size-bounded, access-ordered map, with every read and write
 * synchronized on that map. fetchCounterId runs the network request on the IO dispatcher inside
 * the caller's scope. It stores a non-null id with its fetch time and reports either the id or an
 * exception through the callback. getCounterId reads the cache; for an entry older than thirty
 * minutes it still returns the old value while starting a background refresh.
 */
package com.melritec.common.router

import app.api.ApiService
import com.melritec.common.kotlin.extends_.isSuccess
import com.melritec.core.single.ReleasableSingletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CounterIdCacheStore private constructor() {

    data class CounterIdCache(val updateTime: Long, val counterId: String) {
        fun getCounterIdValue() = counterId

        fun getUpdateTimeMillis() = updateTime
    }

    /**
     * Access order (third constructor argument true) moves an entry to the end on each read, so
     * removeEldestEntry drops the least recently used one. With cacheSize 500, the 501st distinct
     * symbol evicts the oldest.
     */
    inner class LruCounterIdMap : LinkedHashMap<String, CounterIdCache>(DEFAULT_CACHE_SIZE, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CounterIdCache>?): Boolean {
            return size > cacheSize
        }
    }

    /**
     * The inner map reads this on every insert; it starts at 500 and nothing here changes it.
     */
    private var cacheSize = DEFAULT_CACHE_SIZE
    private val cacheMap = LruCounterIdMap()

    /**
     * 拉取接口的counter_id
     */
    fun fetchCounterId(scope: CoroutineScope, counterId: String, symbol: String, callback: (String?, Exception?) -> Unit) {
        scope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiService.api.getCompanyOneWord(counterId, symbol).execute()
                }
                if (response.isSuccess()) {
                    val data = response.data
                    if (data != null) {
                        val newCounterId = data.counter_id
                        if (newCounterId != null) {
                            // Entries are keyed by symbol, not by the counterId argument, and
                            // failures never touch the map, so an older entry survives a failed
                            // refresh.
                            synchronized(cacheMap) {
                                /**
                                 * 更新缓存
                                 */
                                cacheMap.put(symbol, CounterIdCache(System.currentTimeMillis(), newCounterId))
                            }
                            /**
                             * 回调 CounterId
                             */
                            callback(newCounterId, null)
                        } else {
                            /**
                             * CounterId is null
                             */
                            callback(null, Exception("counter id is null"))
                        }
                    } else {
                        /**
                         * response body is null
                         */
                        callback(null, Exception("response body is null"))
                    }
                } else {
                    /**
                     * request failed
                     */
                    callback(null, Exception(response.reResult()?.message))
                }
            } catch (e: Exception) {
                // Exceptions from execute() or the response handling reach the callback instead of
                // escaping the coroutine.
                callback(null, e)
            }
        }
    }

    /**
     * 查询LRU Cache
     * 并检查是否已经过期: 缓存时长30分钟
     */
    fun getCounterId(symbol: String): String? {
        // Stays null when the symbol was never cached or was evicted, and no fetch is started in
        // that case.
        var counterId: String? = null
        synchronized(cacheMap) {
            cacheMap[symbol]?.let {
                counterId = it.getCounterIdValue()
                val intervalMillis = System.currentTimeMillis() - it.getUpdateTimeMillis()
                // An entry written 31 minutes ago gives 1,860,000 ms, which exceeds 1,800,000. The
                // refresh uses a fresh IO scope and an empty counterId and ignores its result.
                if (intervalMillis > 30 * 60 * 1000) {
                    //重新从网络获取CounterId
                    fetchCounterId(CoroutineScope(Dispatchers.IO), "", symbol) { _, _ -> }
                }
            }
        }
        return counterId
    }

    companion object {

        private const val DEFAULT_CACHE_SIZE = 500

        /**
         * The shared instance comes from ReleasableSingletons, with createInstance passed as its
         * factory.
         */
        fun getInstance() = ReleasableSingletons.get(CounterIdCacheStore::class.java) { createInstance() }

        private fun createInstance() = CounterIdCacheStore()
    }
}

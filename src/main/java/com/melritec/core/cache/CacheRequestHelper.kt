package com.melritec.core.cache

import callback.RequestCallback
import com.melritec.core.network.NetworkRequest

/**
 * Sends a request that may answer from its cache first. Mode 0 asks the network only; any other
 * mode hands the last cached answer (isCache = true) first when there is one, then the network's.
 */
object CacheRequestHelper {
    @JvmStatic
    fun <T> request(mode: Int, request: NetworkRequest<T>, callback: RequestCallback<in T>?) {
        @Suppress("UNCHECKED_CAST")
        request.loadCache(mode != 0).enqueue(callback as RequestCallback<T>?)
    }

    @JvmStatic
    fun <T> load(mode: Int, request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(mode, request, callback)

    @JvmStatic
    fun <T> requestCached(mode: Int, request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(mode, request, callback)

    @JvmStatic
    fun <T> requestWithCache(mode: Int, request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(mode, request, callback)

    @JvmStatic
    fun <T> requestWithCache(request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(1, request, callback)

    @JvmStatic
    fun <T> requestCachedList(request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(1, request, callback)

    @JvmStatic
    fun <T> requestOnce(request: NetworkRequest<T>, callback: RequestCallback<in T>?) = request(1, request, callback)
}

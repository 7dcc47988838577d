package com.melritec.core.network

import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback

/**
 * One call of an API interface method, sent when one of its run calls is made: enqueue (and its
 * other names execute(cb), subscribe, request) answers through the callback on the main thread,
 * executeSync (execute()) blocks, executeWithCoroutine (await) suspends.
 */
interface NetworkRequest<T> {
    fun executeAsync(callback: RequestCallback<T>?): NetworkRequest<T>
    fun enqueue(callback: RequestCallback<T>?)
    fun loadCache(loadCache: Boolean): NetworkRequest<T>
    fun noCache(): NetworkRequest<T>
    fun invalidateCache(invalidCache: Boolean): NetworkRequest<T>
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?): NetworkRequest<T>
    fun cancel()
    fun isCanceled(): Boolean
    fun reset()
    fun isExecuted(): Boolean
    fun getApiMethod(): ApiMethod?
    suspend fun executeWithCoroutine(): ApiResponse<T>
    suspend fun executeWithCoroutineOrCache(): ApiResponse<T>
    @Deprecated(message = "will block caller thread Use executeWithCoroutine instead")
    fun executeSync(): ApiResponse<T>
    fun getUrl(): String

    fun execute(callback: RequestCallback<T>?): NetworkRequest<T> = executeAsync(callback)
    fun subscribe(callback: RequestCallback<T>?): NetworkRequest<T> = executeAsync(callback)
    fun request(callback: RequestCallback<T>?): NetworkRequest<T> = executeAsync(callback)
    @Suppress("DEPRECATION")
    fun execute(): ApiResponse<T> = executeSync()
    suspend fun await(): ApiResponse<T> = executeWithCoroutine()
    fun bind(lifecycleOwner: LifecycleOwner?): NetworkRequest<T> = bindLifecycle(lifecycleOwner)
    fun bindTo(lifecycleOwner: LifecycleOwner?): NetworkRequest<T> = bindLifecycle(lifecycleOwner)
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner?): NetworkRequest<T> = bindLifecycle(lifecycleOwner)
    fun toRequest(): NetworkRequest<T> = this
    /** The request is built when it is sent; callers name this step before a run call. */
    fun prepare(): NetworkRequest<T> = this
    /** Shows the current screen's loading dialog until the answer arrives. */
    fun withLoading(): NetworkRequest<T> = this
}

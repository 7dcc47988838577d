/*
 * Wraps a NetworkRequest so that asynchronous sends first ask DeviceSecurityUtil whether a VPN or
 * proxy should block them. The check runs on the background executor. If it intercepts, the
 * delegate is never called and the callback receives failure calls on the main executor. Otherwise
 * the original send proceeds from that background thread. Every other member forwards straight to
 * the delegate, so only executeAsync and enqueue are gated.
 */
package com.melritec.common.security

import androidx.lifecycle.LifecycleOwner
import appcontext.AppContextHolder as AppContext
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.network.NetworkRequest
import callback.RequestCallback

private class VpnInterceptingCall<T>(
    private val delegate: NetworkRequest<T>
) : NetworkRequest<T> {

    // When the VPN check intercepts, the request is never sent and the callback fails with -10086.
    private fun executeWithVpnCheck(callback: RequestCallback<T>?, proceed: () -> Unit) {
        // The check reads network state and tenant config, so it runs off the caller's thread. As
        // a result, proceed() also runs on the executor rather than on the caller's thread.
        ThreadUtils.getExecutor().execute {
            if (DeviceSecurityUtil.tryInterceptVpn(AppContext.getContext())) {
                ThreadUtils.getMainExecutor().execute {
                    // Each failure variant has its own try, so a throw from the first does not
                    // skip the second, and any throw is dropped.
                    try { callback?.onReqFailed(-10086, "") } catch (e: Throwable) {}
                    try { callback?.onReqFailedWithData(-10086, "", null) } catch (e: Throwable) {}
                }
                return@execute
            }
            proceed()
        }
    }

    override fun executeAsync(callback: RequestCallback<T>?): NetworkRequest<T> {
        executeWithVpnCheck(callback) { delegate.executeAsync(callback) }
        // Returns the wrapper rather than the delegate, so calls chained on the result stay gated.
        return this
    }

    override fun enqueue(callback: RequestCallback<T>?) {
        executeWithVpnCheck(callback) { delegate.enqueue(callback) }
    }

    override fun loadCache(loadCache: Boolean) = delegate.loadCache(loadCache)
    override fun noCache() = delegate.noCache()
    override fun invalidateCache(invalidCache: Boolean) = delegate.invalidateCache(invalidCache)
    /**
     * Returns this rather than the delegate's result, for the same reason as executeAsync.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner?): NetworkRequest<T> {
        delegate.bindLifecycle(lifecycleOwner); return this
    }
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled()
    override fun reset() = delegate.reset()
    override fun isExecuted() = delegate.isExecuted()
    override fun getApiMethod() = delegate.getApiMethod()
    override suspend fun executeWithCoroutine() = delegate.executeWithCoroutine()
    override suspend fun executeWithCoroutineOrCache() = delegate.executeWithCoroutineOrCache()
    @Deprecated(message = "will block caller thread Use executeWithCoroutine instead")
    override fun executeSync() = delegate.executeSync()
    override fun getUrl() = delegate.getUrl()
}

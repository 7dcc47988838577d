// Plain stand-in for the native Rust engine (EngineCore, reached through uniffi), which no registry serves.
// It keeps the engine's state as the app sees it (built, logged in, disconnected, the pushed config, the last
// dispatched message) and runs the request hooks and interceptors the app registers; it sends nothing.
package com.melritec.core.rust

import com.melritec.core.network.ApiError
import com.melritec.core.network.ApiRequest
import uniffi.engine_uniffi.AppConfig
import uniffi.engine_uniffi.HttpClient

class EngineCore private constructor() {

    /** Result of an engine call made for the app. */
    interface Callback {
        fun onFailure(error: Error)

        fun onSuccess(v: Boolean)
    }

    /** Options of an engine call. */
    class Options

    /** Sees each request before it is sent and each failed response. */
    interface Interceptor {
        fun intercept(request: ApiRequest) {}

        fun onResponse(request: ApiRequest, code: Int, message: String, error: ApiError?) {}
    }

    inner class Builder internal constructor() {
        fun onRequest(hook: (ApiRequest) -> Unit): Builder {
            requestHooks.add(hook)
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun addInterceptor(onResponse: (ApiRequest, Int, String, ApiError?) -> Unit): Builder =
            addInterceptor(object : Interceptor {
                override fun onResponse(request: ApiRequest, code: Int, message: String, error: ApiError?) =
                    onResponse(request, code, message, error)
            })
    }

    private val requestHooks = mutableListOf<(ApiRequest) -> Unit>()
    private val interceptors = mutableListOf<Interceptor>()
    private var client: HttpClient? = null

    var config: RustConfig? = null
        private set
    var callbacks: Any? = null
        private set
    var appConfig: AppConfig? = null
        private set
    var session: Pair<String, String>? = null
        private set
    var lastDispatch: Pair<UByte, String>? = null
        private set
    private var disconnected = true

    fun isInitialized(): Boolean = client != null

    fun isDisconnected(): Boolean = disconnected

    fun httpClient(): HttpClient? = client

    @Synchronized
    fun createBuilder(config: RustConfig, callbacks: Any): Builder {
        this.config = config
        this.callbacks = callbacks
        requestHooks.clear()
        interceptors.clear()
        client = HttpClient()
        return Builder()
    }

    /** Runs the registered hooks and interceptors over a request, as the engine does before sending it. */
    fun prepare(request: ApiRequest): ApiRequest {
        requestHooks.forEach { it(request) }
        interceptors.forEach { it.intercept(request) }
        return request
    }

    /** Hands a failed response to the interceptors, as the engine does. */
    fun fail(request: ApiRequest, code: Int, message: String, error: ApiError?) {
        interceptors.forEach { it.onResponse(request, code, message, error) }
    }

    fun login(uuid: String, memberId: String) {
        session = uuid to memberId
        disconnected = false
    }

    fun disconnect() {
        disconnected = true
    }

    fun release() {
        client = null
        session = null
        disconnected = true
        requestHooks.clear()
        interceptors.clear()
    }

    fun updateConfig(config: AppConfig) {
        appConfig = config
    }

    fun dispatch(type: UByte, json: String) {
        lastDispatch = type to json
    }

    companion object {
        @JvmStatic
        val instance: EngineCore = EngineCore()
    }
}

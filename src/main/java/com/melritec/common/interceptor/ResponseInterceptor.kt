package com.melritec.common.interceptor

import com.melritec.core.network.ApiError
import com.melritec.core.network.ApiRequest
import com.melritec.core.rust.EngineCore

/** Keeps the last failed response of the engine, for the request that caused it. */
class ResponseInterceptor : EngineCore.Interceptor {
    var lastFailure: Pair<String, Int>? = null
        private set

    override fun onResponse(request: ApiRequest, code: Int, message: String, error: ApiError?) {
        lastFailure = request.method.path to (error?.code ?: code)
    }
}

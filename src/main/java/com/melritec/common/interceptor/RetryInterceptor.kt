package com.melritec.common.interceptor

import com.melritec.core.network.ApiError
import com.melritec.core.network.ApiRequest
import com.melritec.core.rust.EngineCore

/** Counts failed attempts of a request in its x-retry-count header, so a resend carries how often it failed. */
class RetryInterceptor : EngineCore.Interceptor {
    override fun onResponse(request: ApiRequest, code: Int, message: String, error: ApiError?) {
        if (code < 0 || code >= 500) {
            val count = request.headers["x-retry-count"]?.toIntOrNull() ?: 0
            request.headers["x-retry-count"] = (count + 1).toString()
        }
    }
}

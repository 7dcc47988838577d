package com.melritec.common.interceptor

import com.melritec.core.network.ApiRequest
import com.melritec.core.rust.EngineCore

/** Adds the common headers to each engine request, keeping those the request already has. */
class HeaderInterceptor : EngineCore.Interceptor {
    override fun intercept(request: ApiRequest) {
        CommonHeaders.getCommonHeaders().forEach { (k, v) -> request.headers.putIfAbsent(k, v) }
    }
}

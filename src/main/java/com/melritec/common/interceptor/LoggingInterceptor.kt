package com.melritec.common.interceptor

import com.melritec.core.network.ApiError
import com.melritec.core.network.ApiRequest
import com.melritec.core.rust.EngineCore
import com.melritec.core.uitls.LogUtils

/** Logs each engine request and each failure. */
class LoggingInterceptor : EngineCore.Interceptor {
    override fun intercept(request: ApiRequest) {
        LogUtils.debug(TAG, "${request.method.verb} ${request.url}")
    }

    override fun onResponse(request: ApiRequest, code: Int, message: String, error: ApiError?) {
        LogUtils.debug(TAG, "${request.method.path} failed $code $message ${error?.message.orEmpty()}")
    }

    private companion object {
        const val TAG = "RustEngine"
    }
}

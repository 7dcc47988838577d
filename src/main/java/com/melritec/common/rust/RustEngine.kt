/*
 * Wraps the shared EngineCore singleton. initEngine builds the engine once with a config provider,
 * callbacks, an auth-header hook and a chain of interceptors. The remaining methods expose login,
 * disconnect, reconnect, release, config updates and JSON dispatch. onLogin, disconnectEngine and
 * reconnectSession return early unless isReady, which needs the engine built, local mode on and
 * the feature switch on. shouldUseRust decides per ApiMethod whether a request goes through the
 * engine, excluding paths in UNSUPPORT_SET. Through the builder's onRequest hook, addAuthHeaders
 * adds tokens and appendOverseasSuffix may rewrite the x-position-page header. The feature,
 * websocket and fortune switches are each computed once and cached.
 */
package com.melritec.common.rust

import android.text.TextUtils
import com.melritec.common.interceptor.HeaderInterceptor
import com.melritec.common.interceptor.LoggingInterceptor
import com.melritec.common.interceptor.ResponseInterceptor
import com.melritec.common.interceptor.RetryInterceptor
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.NetStateManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.network.ApiError
import com.melritec.core.network.ApiMethod
import com.melritec.core.network.ApiRequest
import com.melritec.core.rust.EngineCore
import com.melritec.core.uitls.JwtUtils
import com.melritec.core.uitls.LogUtils
import uniffi.engine_uniffi.AppConfig
import uniffi.engine_uniffi.HttpClient
import uniffi.engine_uniffi.PortfolioConfig
import cipher.CodeCipher

/**
 * Rust 引擎管理类
 * 负责引擎的初始化、连接、配置更新等生命周期管理
 */
object RustEngine {

    /**
     * 账户服务懒加载
     */
    private val accountService: AccountService by lazy {
        AppRoutes.instance.openAccountService().provider().get() as AccountService
    }

    /**
     * 不走 Rust 请求的接口路径列表
     * 
     * <p>文件上传接口 (/file/upload, /file/logs) 不通过 Rust 请求</p>
     */
    private val UNSUPPORT_SET = mutableSetOf("/file/upload", "/file/logs")

    /**
     * 初始化引擎，引擎已初始化时执行回调
     */
    fun runIfEngineReady(cb: () -> Unit) {
        // initEngine is synchronized and returns at once if the engine is already built, so
        // calling it on each use is cheap; cb runs only if the engine ended up initialized and is
        // otherwise not called or queued.
        initEngine()
        if (EngineCore.instance.isInitialized()) {
            cb()
        }
    }

    /**
     * The result is nullable, so callers must cope with an engine that has no client.
     */
    fun getHttpClient(): HttpClient? {
        return EngineCore.instance.httpClient()
    }
    /**
     * 初始化 Rust 引擎
     * 配置引擎回调、拦截器等核心组件
     */
    @Synchronized
    fun initEngine() {
        // @Synchronized on the object stops two threads from both passing the isInitialized check
        // and building the engine twice.
        if (!isLocalEnabled()) return
        if (EngineCore.instance.isInitialized()) return
        val rustEngineCallbacks = RustEngineCallbacks()
        // Interceptors are registered in this order: the error hook, then header, logging, retry
        // and response.
        EngineCore.instance.createBuilder(RustConfigProvider(), rustEngineCallbacks)
            .onRequest { request ->
                addAuthHeaders(request)
            }
            .addInterceptor { request, code, message, error ->
                onRequestError(request, code, message, error)
            }
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(RetryInterceptor())
            .addInterceptor(ResponseInterceptor())
    }

    fun isReady(): Boolean {
        return EngineCore.instance.isInitialized() && isLocalEnabled() && isFeatureEnabled()
    }

    fun shouldUseRust(apiMethod: ApiMethod?): Boolean {
        // isReady requires the feature switch but ignores disconnect state; this check is the
        // reverse, requiring a connected engine and a supported path but not the feature switch.
        return EngineCore.instance.isInitialized()
                && !EngineCore.instance.isDisconnected()
                && isLocalEnabled()
                && isRustSupported(apiMethod)
    }

    fun isWebsocketEnabled(): Boolean {
        return websocketEnabledLazy.value
    }

    fun isFeatureEnabled(): Boolean {
        return featureEnabledLazy.value
    }
    
    /**
     * 检查 Fortune 功能是否启用
     */
    fun isFortuneEnabled(): Boolean {
        return fortuneEnabledLazy.value
    }

    fun isLocalEnabled(): Boolean {
        // Always true here, so the isLocalEnabled checks elsewhere never block.
        return true
    }


    fun onLogin(uuid: String, memberId: String) {
        // Without isReady the login is silently dropped, for example when the feature switch is
        // off or the engine was never built.
        if (!isReady()) return
        EngineCore.instance.login(uuid, memberId)
    }

    fun setAppConfig() {
        // Builds a PortfolioConfig from the supported wealth currency codes and two tenant and
        // vendor flags, then pushes it to the engine; unlike the lifecycle calls, this has no
        // isReady guard.
        val core = EngineCore.instance
        
        // 1. 获取货币配置
        val currencies = CurrencyManager.getInstance()
            .getSupportWealthCurrency()
            .map { it.currency }
        
        // 2. 检查是否启用 assets_float_pnl_server
        val floatPnlEnabled = TenantConfigManager.getInstance().isFeatureEnabled("assets_float_pnl_server")
        
        // 3. 检查是否启用跳过负值总现金
        val skipNegativeTotalCash = VendorFeatureConfig.isSkipNegativeTotalCash()
        
        // 4. 构建配置
        val config = PortfolioConfig(
            currencies = currencies,
            floatPnlServerEnabled = floatPnlEnabled,
            assetsSkipNegativeTotalCash = skipNegativeTotalCash
        )
        
        // 5. 更新引擎配置
        core.updateConfig(AppConfig(config))
    }

    fun disconnectEngine() {
        if (!isReady()) return
        EngineCore.instance.disconnect()
    }

    fun releaseEngine() {
        // There is no isReady guard, so release is forwarded even if the engine was never built.
        EngineCore.instance.release()
    }

    fun reconnectSession(uuid: String, memberId: String) {
        if (!isReady()) return
        // Disconnecting first lets the new login with this uuid and memberId replace the previous
        // session.
        EngineCore.instance.disconnect()
        EngineCore.instance.login(uuid, memberId)
    }

    fun dispatchJson(type: Int, jsonStr: String) {
        // toUByte keeps only the low 8 bits, so 256 becomes 0 and -1 becomes 255.
        EngineCore.instance.dispatch(type.toUByte(), jsonStr)
    }

    /**
     * 为请求头添加认证信息
     * 根据请求类型（生物识别登录或普通请求）添加对应的认证 Token
     */
    private fun addAuthHeaders(request: ApiRequest) {
        // Resolved on every call instead of being read from the lazy accountService field.
        val accountService = AppRoutes.instance.openAccountService().provider().get() as AccountService

        // The two biometric login paths get a freshly signed JWT instead of the stored token.
        if (request.method.path == "/v1/auth/bio_login" || request.method.path == "/v1/auth/trade/bio_login") {
            // 生物识别登录：使用 JWT Token
            val lastAccount = accountService.getLastMember()
            // With no last member, no authorization header is added and the request continues
            // without one.
            if (lastAccount != null) {
                // The expiry is 300000 ms ahead and the payload stores it in seconds: now =
                // 1000000 ms gives 1300000 ms and expires_at 1300.
                val expires_at = System.currentTimeMillis() + 300000
                val payload = mapOf(
                    "expires_at" to expires_at / 1000,
                    "mid" to CodeCipher.encode(lastAccount.memberId),
                    "bio_id" to CodeCipher.encode(lastAccount.bio_id),
                )
                // Signed with the member's stored bio_s value; the millisecond expiry is also
                // passed to the encoder.
                val header = JwtUtils.jwtEncode(payload, lastAccount.bio_s, expires_at)
                request.headers["authorization"] = header
            }
        } else {
            // Auth-required calls get the token. Others get the token plus the
            // trade token, but only when an account is bound.
            if (request.method.requiresAuth) {
                // 需要鉴权的接口：添加授权 Token
                val authorizationValue = accountService.getToken()
                if (!TextUtils.isEmpty(authorizationValue)) {
                    request.headers["authorization"] = authorizationValue!!
                }
            } else if (accountService.isSessionValid()) {
                val authorization = accountService.getToken()
                if (!authorization.isNullOrBlank()) {
                    request.headers["authorization"] = authorization
                }
                val x_authorization = AppRoutes.instance.openTradeService().provider().service<TradeService>().getTradeToken(null)
                if (!x_authorization.isNullOrBlank()) {
                    request.headers["x-authorization"] = x_authorization
                }
            }
        }
        // Runs for every request, biometric or not, after the auth headers are set.
        appendOverseasSuffix(request.headers)
    }

    /**
     * 为 x-position-page 头添加 _overseas 后缀
     * 非大陆网络环境且尚无该后缀时添加
     */
    fun appendOverseasSuffix(headers: MutableMap<String, String>?) {
        // Null or empty maps and a missing or blank x-position-page leave the headers untouched;
        // the value is trimmed first, so " home " is written back as "home_overseas".
        if (headers.isNullOrEmpty()) return
        val positionPage = headers["x-position-page"]?.trim().orEmpty()
        if (positionPage.isEmpty()) return
        // If the region lookup throws, the error is logged and the request is treated as mainland,
        // so no suffix is added.
        val isMainland = try {
            NetStateManager.getInstance().isMainland
        } catch (e: Throwable) {
            LogUtils.warn("RustEngine", "Failed to get network region: ${e.message}")
            true
        }

        // The case-insensitive check stops a second suffix: "home" becomes "home_overseas", while
        // "home_OVERSEAS" stays unchanged.
        if (!isMainland && !positionPage.endsWith("_overseas", ignoreCase = true)) {
            headers["x-position-page"] = "${positionPage}_overseas"
        }
    }


    /**
     * 请求错误回调，当前不做处理
     */
    private fun onRequestError(request: ApiRequest, code: Int, message: String, error: ApiError?) {
    }

    /**
     * 判断 API 是否支持 Rust 请求
     * 
     * @param apiMethod API 方法信息，包含路径等元数据
     */
    private fun isRustSupported(apiMethod: ApiMethod?): Boolean {
        // A null method is never routed through the engine.
        if (apiMethod == null) {
            return false
        }
        
        // This is an exact string match: "/file/upload" falls back, while any other path,
        // including "/file/upload/x", goes through the engine.
        val shouldFallback = UNSUPPORT_SET.contains(apiMethod.path)
        LogUtils.debug("RustEngine", "isSupportRust ${apiMethod.path} $shouldFallback")
        return !shouldFallback
    }

    /**
     * Feature 开关
     */
    private val featureEnabledLazy: Lazy<Boolean> = lazy(RustEngineFeatureProvider)
    
    /**
     * Websocket 开关
     */
    private val websocketEnabledLazy: Lazy<Boolean> = lazy(RustEngineWebsocketProvider)

    /**
     * Fortune 功能开关
     */
    private val fortuneEnabledLazy: Lazy<Boolean> = lazy(RustEngineFortuneProvider)

    /**
     * 上报引擎状态到埋点
     */
    fun reportEngineStatus() {
        // Each switch is sent as "1" or "0" under the engine_status event; reading them forces any
        // lazy provider that has not yet run to run now.
        val status = HashMap<String, Any>()
        status["feature_enabled"] = if (isFeatureEnabled()) "1" else "0"
        status["local_enabled"] = if (isLocalEnabled()) "1" else "0"
        status["websocket_enabled"] = if (isWebsocketEnabled()) "1" else "0"
        status["fortune_enabled"] = if (isFortuneEnabled()) "1" else "0"
        TrackDataUtils.track("engine_status", status)
    }

}

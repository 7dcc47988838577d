package com.melritec.core.network

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import appcontext.AppContextHolder
import callback.RequestCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.melritec.common.base.FBaseActivity
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.core.rust.EngineCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLEncoder

/** A NetworkRequest sent with OkHttp to the configured base URL (or the call's own @BaseUrl). */
class NetworkCall<T>(
    private val config: NetworkConfig,
    private val method: ApiMethod,
    private val args: Array<Any?>
) : NetworkRequest<T> {
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var canceled = false
    @Volatile private var executed = false
    private var call: Call? = null
    private var useCache = false
    private var cacheOff = false
    private var withLoading = false
    private var loadingScreen: FBaseActivity<*>? = null

    private val request: ApiRequest by lazy { buildRequest() }

    private fun buildRequest(): ApiRequest {
        var base = config.baseUrl
        var path = method.path
        for (i in 0 until method.parameterCount()) {
            when (method.role(i)) {
                ApiMethod.Role.BASE_URL -> if (args[i] != null) base = args[i].toString()
                ApiMethod.Role.PATH -> path = path.replace("{" + method.name(i) + "}",
                    URLEncoder.encode(args[i]?.toString() ?: "", "UTF-8").replace("+", "%20"))
                else -> {}
            }
        }
        val url = if (path.isEmpty()) base else base.trimEnd('/') + path
        val r = ApiRequest(method, url)
        for (i in 0 until method.parameterCount()) {
            val role = method.role(i)
            if (args[i] == null) continue
            if (role == ApiMethod.Role.PARAM || role == ApiMethod.Role.ARRAY || role == ApiMethod.Role.MAP) {
                r.params[method.name(i)] = args[i]!!
            }
        }
        addAuthHeaders(r)
        return r
    }

    /** The signed-in user's token, and for a trade call the trade token, as RustEngine sends them. */
    private fun addAuthHeaders(r: ApiRequest) {
        // The biometric sign-in is signed by the engine's registered hooks (the last member's token).
        if ((r.method.path == "/v1/auth/bio_login" || r.method.path == "/v1/auth/trade/bio_login") && EngineCore.instance.isInitialized()) {
            EngineCore.instance.prepare(r)
            return
        }
        try {
            val account = ARouter.getInstance().navigation(AccountService::class.java) ?: return
            if (!account.isSessionValid()) return
            account.token?.takeIf { it.isNotBlank() }?.let { r.headers["authorization"] = it }
            // The current capital account, as the engine's auth headers (RustConfigProvider) name it.
            account.firstCapitalAccount?.aaid?.takeIf { it.isNotBlank() }?.let { r.headers["x-target-aaid"] = it }
            if (method.isTrade) {
                val trade = ARouter.getInstance().navigation(TradeService::class.java)
                trade?.getTradeToken(null)?.takeIf { it.isNotBlank() }?.let { r.headers["x-authorization"] = it }
            }
        } catch (e: Exception) {
            // No router or no account service yet: the request goes without sign-in headers.
        }
    }

    /**
     * An answer of HTTP 401 to a signed-in call: the session is refreshed once (AccountService.refreshToken,
     * one refresh at a time; a call that went with an older token takes the current one) and the call is
     * sent again. When no new token comes, the session has expired: AccountService.onSessionExpired signs the
     * member out and asks for a sign-in again (refreshToken does so itself when the refresh is refused).
     * Null when the answer stands.
     */
    private fun resendAfterRefresh(httpCode: Int, body: String?): Response? {
        val sent = request.headers["authorization"]
        if (httpCode != 401 || sent == null || method.path == REFRESH_PATH) return null
        val account = ARouter.getInstance().navigation(AccountService::class.java) ?: return null
        val token = synchronized(REFRESH_LOCK) {
            account.token?.takeIf { it.isNotBlank() && it != sent } ?: account.refreshToken()
        }
        if (token.isNullOrBlank()) {
            if (account.isSessionValid()) account.onSessionExpired(parse(httpCode, body, false).errorBody()?.code ?: httpCode)
            return null
        }
        request.headers["authorization"] = token
        return config.client.newCall(toOkHttp()).execute()
    }

    /** The answer's HTTP code and body: the first answer's, or the resent call's after a refresh. */
    private fun read(first: Response): Pair<Int, String?> {
        val body = first.use { it.body?.string() }
        val again = resendAfterRefresh(first.code, body) ?: return first.code to body
        return again.code to again.use { it.body?.string() }
    }

    private fun cacheKey(): String {
        val suffix = (0 until method.parameterCount()).filter { method.role(it) == ApiMethod.Role.CACHE_KEY }
            .joinToString(",") { args[it]?.toString() ?: "" }
        return method.verb + " " + request.url + " " + gson.toJson(request.params) + " " + suffix
    }

    private fun toOkHttp(): Request {
        val b = Request.Builder()
        request.headers.forEach { (k, v) -> b.header(k, v) }
        if (method.verb == "GET") {
            val u = request.url.toHttpUrl().newBuilder()
            request.params.forEach { (k, v) -> u.addQueryParameter(k, queryValue(v)) }
            return b.url(u.build()).get().build()
        }
        b.url(request.url)
        if (method.isMultipart) {
            val m = MultipartBody.Builder().setType(MultipartBody.FORM)
            request.params.forEach { (k, v) ->
                if (v is File) m.addFormDataPart(k, v.name, v.asRequestBody("application/octet-stream".toMediaType()))
                else m.addFormDataPart(k, queryValue(v))
            }
            return b.method(method.verb, m.build()).build()
        }
        return b.method(method.verb, gson.toJson(request.params).toRequestBody(JSON)).build()
    }

    private fun queryValue(v: Any): String = when (v) {
        is Array<*> -> v.joinToString(",")
        is Collection<*> -> v.joinToString(",")
        is Map<*, *> -> gson.toJson(v)
        else -> v.toString()
    }

    /** Reads the envelope {"code":0,"message":...,"data":...}; any other code is an error. */
    private fun parse(httpCode: Int, body: String?, cache: Boolean): ApiResponse<T> {
        val root: JsonElement? = try { if (body.isNullOrBlank()) null else JsonParser.parseString(body) } catch (e: Exception) { null }
        val envelope = root?.takeIf { it.isJsonObject && it.asJsonObject.has("code") }?.asJsonObject
        if (envelope == null) {
            if (httpCode in 200..299) return ApiResponse(httpCode, convert(root, body), null, cache)
            return ApiResponse(httpCode, null, ApiError(httpCode, body ?: "", body), cache)
        }
        val code = try { envelope.get("code").asInt } catch (e: Exception) { -1 }
        val data = envelope.get("data")
        if (code == 0 && httpCode in 200..299) return ApiResponse(httpCode, convert(data, data?.toString()), null, cache)
        val message = envelope.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        return ApiResponse(httpCode, null, ApiError(code, message, data?.takeUnless { it.isJsonNull }?.toString()), cache)
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(data: JsonElement?, raw: String?): T? {
        if (data == null || data.isJsonNull) return null
        val type: Type = method.dataType
        val rawType = (type as? java.lang.reflect.ParameterizedType)?.rawType ?: type
        return when {
            rawType == String::class.java -> (if (data.isJsonPrimitive) data.asString else data.toString()) as T
            rawType == Void::class.java || rawType == Unit::class.java -> null
            rawType is Class<*> && com.alibaba.fastjson.JSON::class.java.isAssignableFrom(rawType) ->
                com.alibaba.fastjson.JSON.parse(data.toString()) as T
            rawType == org.json.JSONObject::class.java -> org.json.JSONObject(data.toString()) as T
            else -> gson.fromJson(data, type)
        }
    }

    private fun failure(e: Exception): ApiResponse<T> = ApiResponse(-1, null, ApiError(-1, e.message ?: e.toString(), null), false)

    /** @Cacheable's validity; a request asked to load its cache keeps its answers even without it. */
    private fun validity(): Long = when {
        cacheOff -> 0
        method.cacheValidity > 0 -> method.cacheValidity
        useCache -> Long.MAX_VALUE
        else -> 0
    }

    private fun cached(): ApiResponse<T>? {
        if (validity() <= 0) return null
        val raw = config.cacheGet(cacheKey(), validity()) ?: return null
        return parse(200, raw, true).takeIf { it.isSuccess }
    }

    private fun store(httpCode: Int, body: String?, response: ApiResponse<T>) {
        if (validity() > 0 && response.isSuccess && httpCode in 200..299) config.cachePut(cacheKey(), body)
    }

    private fun deliver(callback: RequestCallback<T>?, response: ApiResponse<T>, track: TrackLogData?, last: Boolean) {
        if (last) loadingScreen?.dismissProgress()
        if (callback == null || canceled) return
        val error = response.errorBody()
        if (error == null) {
            callback.onReqSuccess(response.isCache, response.data)
            if (track != null) callback.onTrackLog(track, response.data)
        } else {
            callback.onReqError(error.code, error.message, error.data)
        }
        if (last) callback.onFinish()
    }

    override fun executeAsync(callback: RequestCallback<T>?): NetworkRequest<T> {
        enqueue(callback)
        return this
    }

    override fun enqueue(callback: RequestCallback<T>?) {
        executed = true
        callback?.onStart()
        val start = System.currentTimeMillis()
        if (withLoading) {
            loadingScreen = AppContextHolder.getTopActivity() as? FBaseActivity<*>
            loadingScreen?.let { screen -> main.post { screen.showProgress() } }
        }
        val ok = try { toOkHttp() } catch (e: Exception) {
            main.post { deliver(callback, failure(e), null, true) }
            return
        }
        if (useCache) cached()?.let { c -> main.post { deliver(callback, c, null, false) } }
        val c = config.client.newCall(ok)
        call = c
        c.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { deliver(callback, failure(e), null, true) }
            }

            override fun onResponse(call: Call, first: Response) {
                val (code, body) = try {
                    read(first)
                } catch (e: IOException) {
                    main.post { deliver(callback, failure(e), null, true) }
                    return
                }
                val parsed = try {
                    parse(code, body, false)
                } catch (e: Exception) {
                    main.post { deliver(callback, failure(e), null, true) }
                    return
                }
                store(code, body, parsed)
                val track = TrackLogData(method.path, code, System.currentTimeMillis() - start)
                main.post { deliver(callback, parsed, track, true) }
            }
        })
    }

    override fun withLoading(): NetworkRequest<T> {
        withLoading = true
        return this
    }

    override fun loadCache(loadCache: Boolean): NetworkRequest<T> {
        useCache = loadCache
        return this
    }

    override fun noCache(): NetworkRequest<T> {
        cacheOff = true
        return this
    }

    override fun invalidateCache(invalidCache: Boolean): NetworkRequest<T> {
        if (invalidCache) config.cacheRemove(cacheKey())
        return this
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner?): NetworkRequest<T> {
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) cancel()
        })
        return this
    }

    override fun cancel() {
        canceled = true
        call?.cancel()
    }

    override fun isCanceled(): Boolean = canceled

    override fun reset() {
        canceled = false
        executed = false
        call = null
    }

    override fun isExecuted(): Boolean = executed

    override fun getApiMethod(): ApiMethod = method

    override suspend fun executeWithCoroutine(): ApiResponse<T> = withContext(Dispatchers.IO) {
        @Suppress("DEPRECATION") executeSync()
    }

    override suspend fun executeWithCoroutineOrCache(): ApiResponse<T> = cached() ?: executeWithCoroutine()

    @Deprecated(message = "will block caller thread Use executeWithCoroutine instead")
    override fun executeSync(): ApiResponse<T> {
        executed = true
        return try {
            val c = config.client.newCall(toOkHttp())
            call = c
            val (code, body) = read(c.execute())
            parse(code, body, false).also { store(code, body, it) }
        } catch (e: Exception) {
            failure(e)
        }
    }

    override fun getUrl(): String = request.url

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private const val REFRESH_PATH = "/v1/auth/refresh_token"
        private val REFRESH_LOCK = Any()
    }
}

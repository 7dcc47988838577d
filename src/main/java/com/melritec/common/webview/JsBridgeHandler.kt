package com.melritec.common.webview

import android.webkit.JavascriptInterface
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * The JS object of editor pages: each message the page posts ({"type": n, "data": "..."}) goes to onMessage on
 * the main thread.
 */
class JsBridgeHandler(
    private val webView: LBWebView,
    private val onMessage: (Int, String) -> Unit
) {
    @JavascriptInterface
    fun postMessage(msg: Any?, handler: CompletionHandler<Any?>?) {
        val json = try {
            JSONObject(msg?.toString().orEmpty())
        } catch (e: Exception) {
            handler?.complete(false)
            return
        }
        val type = json.optInt("type", -1)
        val data = json.optString("data")
        webView.post { onMessage(type, data) }
        handler?.complete(true)
    }
}

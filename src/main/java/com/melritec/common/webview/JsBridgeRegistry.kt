package com.melritec.common.webview

import android.webkit.WebView
import org.json.JSONObject

/** Hands values of the app to a web page's script. */
class JsBridgeRegistry private constructor() {

    /** Puts the article's id, type and text where the page reads them: window.articleText. */
    fun injectArticleText(webView: WebView?, id: String?, type: String?, text: () -> String) {
        val json = JSONObject().put("id", id ?: "").put("type", type ?: "").put("text", text())
        webView?.evaluateJavascript("window.articleText = $json;", null)
    }

    companion object {
        @JvmField
        val instance = JsBridgeRegistry()
    }
}

package com.melritec.common.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import editorevent.DraftReadyEvent
import editorevent.KeyBoardRefreshEvent
import editorevent.StockRichEvent
import editorevent.ToolBarRefreshEvent
import eventbus.EventBusHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * The JS object of the rich editor page: the page reports its word count, key states, tool bar,
 * draft and a typed "$" by name, and each report goes on to the editor screen as its event.
 */
class JsBridgeHandler(webView: LBWebView, activity: Activity) {

    /** {"count", "origin_count"} */
    @JavascriptInterface
    fun wordCount(msg: Any?) {
        LiveEventBus.get("comment_edit_word_count", JSONObject::class.java).post(json(msg))
    }

    /** {"at": [keys], "format": [keys]} */
    @JavascriptInterface
    fun keyboard(msg: Any?) {
        val json = json(msg)
        EventBusHelper.post(KeyBoardRefreshEvent(strings(json.optJSONArray("at")), strings(json.optJSONArray("format"))))
    }

    /** {"show": bool} */
    @JavascriptInterface
    fun toolbar(msg: Any?) {
        EventBusHelper.post(ToolBarRefreshEvent(json(msg).optBoolean("show")))
    }

    @JavascriptInterface
    fun draft(msg: Any?) {
        EventBusHelper.post(DraftReadyEvent(json(msg)))
    }

    @JavascriptInterface
    fun stock(msg: Any?) {
        EventBusHelper.post(StockRichEvent())
    }

    private fun json(msg: Any?): JSONObject = msg as? JSONObject ?: try {
        JSONObject(msg?.toString().orEmpty())
    } catch (e: Exception) {
        JSONObject()
    }

    private fun strings(array: JSONArray?): List<String> = List(array?.length() ?: 0) { array!!.optString(it) }
}

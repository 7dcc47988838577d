package com.melritec.libnews.utils.newsdetail

import android.annotation.SuppressLint
import android.webkit.WebView

/** The news page's web view: settings for the reader page and the read-aloud mark. */
class NewsDetailWebHelper {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setup(webView: WebView?, zoom: Boolean) {
        this.webView = webView
        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(zoom)
        }
    }

    /** Once the page shows: marks the paragraph being read aloud, when it is this article. */
    fun onPageLoaded(webView: WebView?, playingId: String?, playing: Boolean) {
        if (playingId.isNullOrEmpty() || !playing) return
        webView?.evaluateJavascript("javascript:window.playingId=\"$playingId\"", null)
    }

    fun release() {
        webView = null
    }
}

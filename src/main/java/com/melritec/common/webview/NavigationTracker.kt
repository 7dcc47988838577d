package com.melritec.common.webview

import android.webkit.WebResourceResponse
import com.melritec.common.webview.offlinepkg.ResponseType
import com.melritec.common.webview.offlinepkg.WebLogStore
import prefs.SharedPrefs
import java.util.concurrent.ConcurrentHashMap

/** Counts, per page, the resources it requested and how many came from offline packages or memory. */
object NavigationTracker {
    class PageStats {
        @Volatile var requests = 0
        @Volatile var local = 0
    }

    private val pages = ConcurrentHashMap<String, PageStats>()

    @JvmStatic
    fun onRequestStart(startUrl: String?, url: String) {
        pages.getOrPut(startUrl ?: url) { PageStats() }.let { synchronized(it) { it.requests++ } }
    }

    @JvmStatic
    fun onRequestEnd(startUrl: String?, url: String, data: WebResourceResponse?, responseType: Int) {
        val stats = pages.getOrPut(startUrl ?: url) { PageStats() }
        if (responseType != ResponseType.TYPE_NET) synchronized(stats) { stats.local++ }
        if (SharedPrefs.isOfflinePackagePrintEnabled() && data == null) WebLogStore.append("no response $url")
    }

    @JvmStatic
    fun getStats(startUrl: String): PageStats? = pages[startUrl]
}

package com.melritec.common.webview.offlinepkg

import android.webkit.WebResourceRequest
import prefs.SharedPrefs

/** Logs, while the print switch is on, where each web resource came from. */
object ResourceTracker {
    @JvmStatic
    fun report(code: String, url: String, source: String) {
        if (SharedPrefs.isOfflinePackagePrintEnabled()) WebLogStore.append("[$code] $source $url")
    }
}

/** Offline hits and misses of web resources. */
object OfflineHitReporter {
    @JvmStatic
    fun reportHit(url: String, path: String, size: Int?) {
        if (SharedPrefs.isOfflinePackagePrintEnabled()) WebLogStore.append("hit $url -> $path (${size ?: 0}B)")
    }

    @JvmStatic
    fun reportMiss(request: WebResourceRequest?, url: String) {
        if (SharedPrefs.isOfflinePackagePrintEnabled()) WebLogStore.append("miss ${request?.method ?: "GET"} $url")
    }
}

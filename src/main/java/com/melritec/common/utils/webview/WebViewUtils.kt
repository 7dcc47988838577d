package com.melritec.common.utils.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import appcontext.AppContextHolder

/** Whether a web page is open: the top activity shows a web view (visible ones only when onlyVisible). */
object WebViewUtils {
    @JvmStatic
    fun isActive(onlyVisible: Boolean): Boolean {
        val activity = AppContextHolder.currentActivity ?: return false
        if (activity.isFinishing) return false
        return hasWebView(activity.window?.decorView, onlyVisible)
    }

    private fun hasWebView(view: View?, onlyVisible: Boolean): Boolean {
        if (view == null || (onlyVisible && view.visibility != View.VISIBLE)) return false
        if (view is WebView) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (hasWebView(view.getChildAt(i), onlyVisible)) return true
            }
        }
        return false
    }
}

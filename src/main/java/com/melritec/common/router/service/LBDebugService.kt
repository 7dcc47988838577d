/*
 * Declares an ARouter provider that builds a WebViewBridge for a given LBWebView and its hosting
 * Activity.
 */
package com.melritec.common.router.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.webview.LBWebView
import com.melritec.common.webview.WebViewBridge

interface LBDebugService : IProvider {

    fun createDebugBridge(webView: LBWebView, activity: Activity): WebViewBridge
}

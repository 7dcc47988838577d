package com.melritec.wealth.service;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

/**
 * The JS bridge the wealth service hands to web pages: the common bridge's calls, bound to the
 * page's activity.
 */
public class WealthWebViewHandler extends WebViewBridge {
    public WealthWebViewHandler(LBWebView webView, Activity activity, Lifecycle lifecycle) {
        super(webView, activity, lifecycle);
    }
}

package com.melritec.common.webview;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

/** The bridge through which quote pages reach the market module. */
public class QuoteWebBridge extends WebViewBridge {
    public QuoteWebBridge(LBWebView webView, Activity activity, Lifecycle lifecycle) {
        super(webView, activity, lifecycle);
    }
}

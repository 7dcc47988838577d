package com.melritec.common.webview;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

/** A native object that web pages call through the JS bridge; it lives as long as its page's screen. */
public class WebViewBridge {
    protected final LBWebView mWebView;
    protected final Activity mActivity;
    protected final Lifecycle mLifecycle;

    public WebViewBridge(LBWebView webView, Activity activity, Lifecycle lifecycle) {
        this.mWebView = webView;
        this.mActivity = activity;
        this.mLifecycle = lifecycle;
    }

    public LBWebView getWebView() {
        return mWebView;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}

package com.melritec.common.webview;

import android.content.MutableContextWrapper;

import appcontext.AppContextHolder;

/** Makes one web view ahead of time, so the first web page does not wait for the web engine to start. */
public final class WebPreloader {
    private static final WebPreloader INSTANCE = new WebPreloader();
    private LBWebView preloaded;

    private WebPreloader() {
    }

    public static WebPreloader getInstance() {
        return INSTANCE;
    }

    public synchronized void preload() {
        if (preloaded != null) return;
        preloaded = new LBWebView(new MutableContextWrapper(AppContextHolder.getContext()));
        ClickTracker.initSettings(preloaded);
    }

    /** The preloaded web view, once; null when none is ready. */
    public synchronized LBWebView take() {
        LBWebView view = preloaded;
        preloaded = null;
        return view;
    }
}

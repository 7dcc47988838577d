package com.melritec.common.webview;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melritec.common.base.FBaseActivity;

import wendu.dsbridge.CompletionHandler;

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

    /** The page's argument (a JSON object or its text) as the type; null when it does not parse. */
    protected <T> T jsObjectToObject(Object msg, Class<T> type) {
        try {
            return msg == null ? null : GSON.fromJson(msg.toString(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Answers the page with {"code": 0, "data": data}. */
    @SuppressWarnings("unchecked")
    protected void handlerSuccess(CompletionHandler handler, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.add("data", GSON.toJsonTree(data));
        handler.complete(result.toString());
    }

    protected void handlerFail(CompletionHandler handler, String message) {
        handlerFail(handler, message, -1);
    }

    /** Answers the page with {"code": code, "message": message}. */
    @SuppressWarnings("unchecked")
    protected void handlerFail(CompletionHandler handler, String message, int code) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        handler.complete(result.toString());
    }

    /** The screen's progress indicator, when it has one. */
    protected void showLoading() {
        if (mActivity instanceof FBaseActivity) ((FBaseActivity<?>) mActivity).showProgress();
    }

    protected void hideLoading() {
        if (mActivity instanceof FBaseActivity) ((FBaseActivity<?>) mActivity).dismissProgress();
    }

    private static final Gson GSON = new Gson();
}

package com.melritec.common.webview;

/** What a screen hosting an LBWebView hears about its page loads. */
public interface OnPageCallback {
    void onLoadStarted();

    void onPageFinished(String url);

    void onPageError(String url);

    void onLoadError(int errorCode);

    void onHttpError(String url, int statusCode);
}

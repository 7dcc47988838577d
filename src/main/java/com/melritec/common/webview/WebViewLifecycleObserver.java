package com.melritec.common.webview;

import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows one web view client's page loads: when each started, whether it failed, and writes the
 * outcome (load time or error code) to the web log when the page finishes.
 */
public class WebViewLifecycleObserver {

    private WebViewClient client;
    private long startTime;
    private int errorCode;

    public void attach(WebViewClient client) {
        this.client = client;
    }

    public void onPageStarted(WebViewClient client) {
        if (client != this.client) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        errorCode = 0;
    }

    public void onReceivedError(WebViewClient client, int errorCode) {
        if (client != this.client) {
            return;
        }
        this.errorCode = errorCode;
    }

    public void onPageFinished(WebView view, WebViewClient client, String url) {
        if (client != this.client || startTime == 0) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        if (errorCode != 0) {
            ClickTracker.reportLoadError(url, errorCode, "finished with error");
        } else {
            ClickTracker.reportEvent(url, "loaded in " + cost + " ms");
        }
    }
}

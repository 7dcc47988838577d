package com.melritec.common.webview;

/** Whether the last refresh of the web pages' bridge token failed (JsTokenManager sets it). */
public final class TokenRefreshState {
    private static final TokenRefreshState INSTANCE = new TokenRefreshState();

    private volatile boolean refreshFailed;

    private TokenRefreshState() {
    }

    public static TokenRefreshState getInstance() {
        return INSTANCE;
    }

    public void setRefreshFailed(boolean refreshFailed) {
        this.refreshFailed = refreshFailed;
    }
}

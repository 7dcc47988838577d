package com.melritec.common.quoteCenter.quotews.base;

import com.melritec.common.quoteCenter.quotews.QuoteTask;

/** The quote socket as its callers see it. */
public interface QuoteWebSocketApi {
    void initAndConnectSocket();

    void handleCmd(int cmd);

    void cancelCmd(int cmd);

    void ping();

    void sendRequest(int command, int requestId, byte[] protoData);

    void onAuthSuccess(auth.AuthSuccessEvent event);

    void onLogout(account.LogoutEvent event);

    void setWsUrl(String url);

    String getWsUrl();

    void requestTimeout2();

    boolean isOpen();

    boolean isValid();

    void addSendTask(QuoteTask task);

    String getRequestTag();

    void closeConnect();

    void tryReconnect2();

    void requestAuth();

    void removeTask(QuoteTask task);

    void quitWs();
}

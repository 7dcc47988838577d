package com.melritec.common.quoteCenter.util;

import com.melritec.core.uitls.LogUtils;

/** Counters and timings of the quote socket: connects, OTP and auth costs, pings, errors. */
public class QuoteStatistics {
    private static final QuoteStatistics INSTANCE = new QuoteStatistics();
    private static final String TAG = "quoteWS";

    public volatile String connectId = "";
    public volatile boolean waitingAuth = false;
    public volatile long authStartTime = 0L;
    public volatile long connectStartTime = 0L;
    public volatile int requestCount = 0;
    public volatile boolean connected = false;

    public int connectCount;
    public int openCount;
    public int closeCount;
    public int pingCount;
    public int pongCount;
    public int errorCount;
    public long otpStartTime;
    public String lastOtpCost = "";
    public String lastAuthCost = "";
    public int lastErrorCode;
    public String lastErrorMessage = "";

    public static QuoteStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void onOtpRequestStart() {
        otpStartTime = System.currentTimeMillis();
    }

    public synchronized void recordOtpCost(String cost) {
        lastOtpCost = cost;
    }

    public synchronized void recordOtpError(int code, String message) {
        reportError(code, message, 0, 0, 0, false);
    }

    public synchronized void recordAuthCost(String connectId, String cost) {
        lastAuthCost = cost;
        LogUtils.debug(TAG, "auth " + connectId + " took " + cost + " ms");
    }

    public synchronized void onConnectStart() {
        connectCount++;
    }

    public synchronized void recordOpen() {
        openCount++;
    }

    public synchronized void recordClose(int code, String reason) {
        closeCount++;
        LogUtils.debug(TAG, "closed " + code + " " + reason);
    }

    public synchronized void onDisconnect() {
        connected = false;
        waitingAuth = false;
    }

    public synchronized void recordPing() {
        pingCount++;
    }

    public synchronized void recordPong() {
        pongCount++;
    }

    public synchronized void reportError(int code, String message, long requestId, long command, long cost, boolean timeout) {
        errorCount++;
        lastErrorCode = code;
        lastErrorMessage = message == null ? "" : message;
        LogUtils.debug(TAG, "error " + code + " " + lastErrorMessage);
    }
}

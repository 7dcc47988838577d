package com.melritec.common.quoteCenter.quotews;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the quote socket's request timeouts off the socket thread. */
public class TimeoutHandlerThread extends HandlerThread {
    private Handler handler;

    public TimeoutHandlerThread(String name) {
        super(name);
        start();
    }

    public synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(getLooper());
        return handler;
    }

    /** Calls requestTimeout2 on the socket if the task has had no response after delayMs. */
    public void watch(QuoteTask<?> task, long delayMs) {
        getHandler().postDelayed(() -> {
            if (QuoteWSApi.isPending(task)) {
                QuoteWSApi.unregister(task);
                QuoteWebSocketManager.getInstance().requestTimeout2();
            }
        }, delayMs);
    }
}

package com.melritec.common.quoteCenter.subcribe;

import android.content.Context;

import com.melritec.common.global.entity.StockDetail;

/** Gets a stock's detail each time it changes. */
public interface StockDetailSubscriber {
    void onStockDetailUpdate(StockDetail stockDetail);

    default void onError(String failMessage, int failCode) {
    }

    /** The screen the subscriber belongs to; none keeps it until it unsubscribes. */
    default Context getSubscriberContext() {
        return null;
    }
}

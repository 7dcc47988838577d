package com.melritec.common.quoteCenter;

import com.melritec.common.global.entity.StockDetail;

import quote.detail.StockQuote;

/** Whether a stock's quote keeps market banners off its pages: a suspended stock shows none. */
public final class QuoteInterceptor {
    private QuoteInterceptor() {
    }

    public static boolean isInterceptedByQuote(String market, StockQuote quote) {
        return quote != null && quote.isSuspended();
    }

    public static boolean isInterceptedByDetail(String market, StockDetail detail) {
        return detail != null && QuoteUtils.isSuspended(detail.getTrade_status());
    }
}

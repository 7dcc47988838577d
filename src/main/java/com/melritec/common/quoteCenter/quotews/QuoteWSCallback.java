package com.melritec.common.quoteCenter.quotews;

/** Result of a request over the quote socket. */
public interface QuoteWSCallback<T> {
    void onQuoteWSSuccess(T response);

    void onQuoteWSFail(int code, String message);
}

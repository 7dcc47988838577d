package com.melritec.quote.subscriber;

/** Gets the quote data a quote-socket request returns. */
public interface QuoteSubscriber {
    void onQuote(byte[] body);
}

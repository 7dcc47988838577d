package com.melritec.common.quoteCenter.subcribe;

/** A quote subscriber that needs only onReceiveData and accept. */
public abstract class AbstractQuoteSubscriber<T> implements QuoteSubscriber<T> {
}

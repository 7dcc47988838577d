package com.melritec.common.quoteCenter.subcribe;

/** A subscriber of order book depth pushes. */
public interface DepthSubscriber<T> extends QuoteSubscriber<T> {
}

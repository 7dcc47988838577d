package com.melritec.common.quoteCenter.subcribe;

/** Another name of StockDetailSubscriber. */
public interface StockSubscriber extends StockDetailSubscriber {
}

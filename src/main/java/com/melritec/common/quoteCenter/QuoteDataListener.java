package com.melritec.common.quoteCenter;

import lb.push.quote.gateway.QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime;
import lb.quote.gateway.MarketTimeOuterClass.MarketTime;

/** Told when a market's (or a sub-market's) trading status changes. */
public interface QuoteDataListener {
    default void onMarketTimeUpdated(MarketTime marketTime) {
    }

    default void onSubMarketTimeUpdated(String subMarket, SubMarketTime timeValue) {
    }
}

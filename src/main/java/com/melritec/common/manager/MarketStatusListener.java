package com.melritec.common.manager;

/** Told when a market's trading status changes (the market name as given to updateMarketStatus). */
public interface MarketStatusListener {
    void onMarketStatusChanged(String market);
}

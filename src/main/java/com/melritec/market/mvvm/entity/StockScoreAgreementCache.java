package com.melritec.market.mvvm.entity;

/**
 * The financial score agreement as last seen for an account channel, kept by MarketPreferences
 * as JSON (the same two values that MarketApi2.postAgreement sends).
 */
public class StockScoreAgreementCache {
    private String account_channel;
    private boolean enable;

    public String getAccount_channel() {
        return account_channel;
    }

    public boolean isEnable() {
        return enable;
    }
}

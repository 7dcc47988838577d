package com.melritec.wealth.mvp.model.entity;

/**
 * Liquidity held outside the broker and counted for the account, in a currency.
 */
public class TenantExternalAsset {
    public String currency;
    public String amount;
}

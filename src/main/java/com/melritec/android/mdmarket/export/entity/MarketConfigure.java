package com.melritec.android.mdmarket.export.entity;

/**
 * The server's market configuration; tradeday_config is the trade-day calendar handed to the
 * chart renderer as it came.
 */
public class MarketConfigure {
    public String tradeday_config;
}

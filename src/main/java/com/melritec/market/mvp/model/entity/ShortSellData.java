package com.melritec.market.mvp.model.entity;

/**
 * One day of HK short selling: the deal or holding figures, with the close and the cost.
 */
public class ShortSellData {
    private String timestamp;
    private String close;
    private String cost;
    private String amount;
    private String balance;
    private String rate;
    private String total_amount;

    public String getTimestamp() {
        return timestamp;
    }

    public String getClose() {
        return close;
    }

    public String getCost() {
        return cost;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getRate() {
        return rate;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}

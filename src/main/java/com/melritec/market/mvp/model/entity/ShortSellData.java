package com.melritec.market.mvp.model.entity;

/**
 * One day of short selling: the deal or holding figures, with the close and the cost.
 */
public class ShortSellData {
    private String timestamp;
    private String close;
    private String cost;
    private String amount;
    private String balance;
    private String rate;
    private String total_amount;

    /**
     * A US day as the lists show it, at its close: the two exchanges' short volume (deals) or the
     * shares held short (holdings), as the short-sell chart reads them.
     */
    public static ShortSellData ofUs(UsShortSellData us, boolean hold) {
        ShortSellData data = new ShortSellData();
        data.timestamp = us.getTimestamp();
        data.close = data.cost = us.getClose();
        data.amount = hold ? us.getCurrent_shares_short()
                : String.valueOf(com.melritec.core.uitls.NumberUtils2.parseLong(us.getNus_amount()) + com.melritec.core.uitls.NumberUtils2.parseLong(us.getNy_amount()));
        data.rate = us.getRate();
        data.total_amount = us.getTotal_amount();
        return data;
    }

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

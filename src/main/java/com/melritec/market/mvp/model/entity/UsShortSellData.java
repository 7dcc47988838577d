package com.melritec.market.mvp.model.entity;

/**
 * One day of US short selling: short interest, days to cover and the short volumes of the venues.
 */
public class UsShortSellData {
    private String timestamp;
    private String close;
    private String current_shares_short;
    private String avg_daily_share_volume;
    private String days_to_cover;
    private String rate;
    private String nus_amount;
    private String ny_amount;
    private String total_amount;

    public String getTimestamp() {
        return timestamp;
    }

    public String getClose() {
        return close;
    }

    public String getCurrent_shares_short() {
        return current_shares_short;
    }

    public String getAvg_daily_share_volume() {
        return avg_daily_share_volume;
    }

    public String getDays_to_cover() {
        return days_to_cover;
    }

    public String getRate() {
        return rate;
    }

    public String getNus_amount() {
        return nus_amount;
    }

    public String getNy_amount() {
        return ny_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}

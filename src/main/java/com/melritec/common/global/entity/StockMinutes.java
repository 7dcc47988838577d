package com.melritec.common.global.entity;

import java.io.Serializable;

/** One point of an intraday (minute) line: the price and the average price at that minute. */
public class StockMinutes implements Serializable {
    public String price;
    public String avg_price;
    public long timestamp;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}

package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * The user's deals that fall on one chart point (a candle or a minute): its time (epoch seconds)
 * and the buy and sell counts and prices.
 */
public class OrderPoints implements Serializable {
    public long timestamp;
    public int buy_count;
    public int sell_count;
    public String buy_price;
    public String sell_price;

    public long getTimestamp() {
        return timestamp;
    }
}

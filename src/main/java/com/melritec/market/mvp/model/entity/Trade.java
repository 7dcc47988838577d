package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** One trade (tick) of a counter: time, price, volume and the side that took the other's quote. */
public class Trade implements Serializable {
    public static final int DIRECTION_NEUTRAL = 0;
    public static final int DIRECTION_BUY = 1;
    public static final int DIRECTION_SELL = 2;

    private String price;
    private String volume;
    private long timestamp;
    private int direction;

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDirection() {
        return direction;
    }
}

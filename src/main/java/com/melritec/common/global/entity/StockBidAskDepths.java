package com.melritec.common.global.entity;

import java.io.Serializable;

/** One price level of an order book (bid or ask side). */
public class StockBidAskDepths implements Serializable {
    public int price_level;
    public String price;
    public int count;
    public long volume;
    public long sequence;
    /** Flash state of a level whose price or volume changed, as the order form sets it. */
    public boolean needAnimate;
    public boolean up;

    public int getPrice_level() {
        return price_level;
    }

    public void setPrice_level(int price_level) {
        this.price_level = price_level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** A session's traded volume split into active buys, neutral trades and active sells. */
public class TradeStatistics implements Serializable {
    private float buy;
    private float neutral;
    private float sell;
    private String total_amount;

    public float getBuy() {
        return buy;
    }

    public float getNeutral() {
        return neutral;
    }

    public float getSell() {
        return sell;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}

package com.melritec.common.global.entity;

import java.io.Serializable;

/** A broker of a market, by its names. */
public class StockBroker implements Serializable {
    public String name_cn;
    public String name_en;
    public String name_hk;
    public String market;

    public StockBroker(String name_cn, String name_en, String name_hk, String market) {
        this.name_cn = name_cn;
        this.name_en = name_en;
        this.name_hk = name_hk;
        this.market = market;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_hk() {
        return name_hk;
    }

    public String getMarket() {
        return market;
    }
}

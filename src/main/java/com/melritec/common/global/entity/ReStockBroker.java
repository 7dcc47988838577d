package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** A broker of a market as the server lists it: its names and its broker numbers. */
public class ReStockBroker implements Serializable {
    public String market;
    public String name_cn;
    public String name_en;
    public String name_hk;
    public List<String> broker_nos;

    public String getMarket() {
        return market;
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

    public List<String> getBroker_nos() {
        return broker_nos;
    }
}

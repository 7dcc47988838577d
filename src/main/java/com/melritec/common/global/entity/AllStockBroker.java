package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The brokers of all markets (GET /v1/quote/brokers), and the stamp of their last change. */
public class AllStockBroker implements Serializable {
    public List<ReStockBroker> brokers;
    public String last_update;

    public List<ReStockBroker> getBrokers() {
        return brokers;
    }

    public String getLast_update() {
        return last_update;
    }
}

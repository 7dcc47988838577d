package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The brokers queued at one price level of an order book. */
public class StockBrokerInfo implements Serializable {
    public int price_level;
    public List<String> brokers;

    public StockBrokerInfo() {
    }

    public StockBrokerInfo(int price_level, List<String> brokers) {
        this.price_level = price_level;
        this.brokers = brokers;
    }

    public int getPrice_level() {
        return price_level;
    }

    public void setPrice_level(int price_level) {
        this.price_level = price_level;
    }

    public List<String> getBrokers() {
        return brokers;
    }

    public void setBrokers(List<String> brokers) {
        this.brokers = brokers;
    }

}

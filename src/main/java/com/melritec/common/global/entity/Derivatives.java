package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The securities a news item is about: its stocks and its funds. */
public class Derivatives implements Serializable {
    public List<Stock> stocks;
    public List<Fund> funds;

    public List<Stock> getStocks() {
        return stocks;
    }

    public List<Fund> getFunds() {
        return funds;
    }
}

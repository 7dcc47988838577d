package com.melritec.market.mvvm.entity;

import com.melritec.common.global.entity.Stock;

import java.io.Serializable;

/** A security of a tag without quotes (MarketApi2.getTagSecurities), with the quote fetched for it. */
public class NoQuoteStock implements Serializable {
    private String counter_id;
    private Stock stock;

    public String getCounter_id() {
        return counter_id;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }
}

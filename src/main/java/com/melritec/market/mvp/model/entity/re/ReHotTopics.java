package com.melritec.market.mvp.model.entity.re;

import com.melritec.common.global.entity.Stock;

import java.util.List;

/**
 * One page of a hot topic's stocks.
 */
public class ReHotTopics {
    private int total;
    private List<Stock> items;

    public int getTotal() {
        return total;
    }

    public List<Stock> getItems() {
        return items;
    }
}

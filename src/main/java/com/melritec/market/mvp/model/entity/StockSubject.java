package com.melritec.market.mvp.model.entity;

import com.melritec.common.global.entity.Stock;

import java.util.List;

/**
 * The stocks of the lite market grid.
 */
public class StockSubject {
    private List<Stock> stocks;

    public List<Stock> getStocks() {
        return stocks;
    }
}

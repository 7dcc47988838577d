package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * One page of screener results.
 */
public class ScreenerResult {
    public int total;
    public List<ScreenerResultItem> items;

    public int getTotal() {
        return total;
    }

    public List<ScreenerResultItem> getItems() {
        return items;
    }
}

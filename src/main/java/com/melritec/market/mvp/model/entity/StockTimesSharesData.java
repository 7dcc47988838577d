package com.melritec.market.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A minute (time-share) answer: one {@link StockTimesShares} per trading day, oldest first
 * ({"timeshares": [{"date", "minutes": [...]}]}).
 */
public class StockTimesSharesData implements Serializable {
    private List<StockTimesShares> timeshares = new ArrayList<>();

    public List<StockTimesShares> getTimeshares() {
        return timeshares;
    }

    public void setTimeshares(List<StockTimesShares> timeshares) {
        this.timeshares = timeshares;
    }
}

package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The portfolio of one account (GET /v3/portfolio/detail): account totals, stock holdings, money-market fund. */
public class WealthSummary implements Serializable {
    public Account account;
    public StockSummary stockholdSummary;
    public MMFSummary mmf_summary;

    public Account getAccount() {
        return account;
    }

    /** The stock holdings, empty when there are none. */
    public List<StockHold> getHoldingSummaryList() {
        return stockholdSummary == null || stockholdSummary.holdings == null ? new ArrayList<>() : stockholdSummary.holdings;
    }
}

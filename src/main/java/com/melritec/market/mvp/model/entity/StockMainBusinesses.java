package com.melritec.market.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of GET /v1/stock-info/business (MarketApi2.getMainBusinesses): one report's revenue by business segment. */
public class StockMainBusinesses implements Serializable {
    public String period;
    public String currency;
    public List<Segment> segments;

    /** A business segment and its revenue in the report's currency. */
    public static class Segment implements Serializable {
        public String name;
        public String revenue;
    }
}

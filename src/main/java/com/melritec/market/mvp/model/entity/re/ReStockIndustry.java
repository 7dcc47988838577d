package com.melritec.market.mvp.model.entity.re;

import java.util.List;

/**
 * The markets a stock is listed in, one counter each, for switching between its listings.
 */
public class ReStockIndustry {
    public List<StockIndustryMarket> markets;

    public static class StockIndustryMarket {
        public String counter_id;
    }
}

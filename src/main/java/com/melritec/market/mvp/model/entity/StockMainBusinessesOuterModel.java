package com.melritec.market.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of GET /v1/stock-info/business-historical (MarketApi2.getBusinessHistorical): the counter's reports, oldest first. */
public class StockMainBusinessesOuterModel implements Serializable {
    public List<StockMainBusinesses> reports;
}

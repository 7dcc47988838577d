package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /fa/valuation-in-industry (MarketApi2.getValuationInIndustry); no code reads its fields yet. */
public class StockValuationIndustryRankData implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/industry-valuation-comparison (MarketApi2.getIndustryValuationComparison); no code reads its fields yet. */
public class IndustryComparesEntry implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/industry-stock-recommendation (MarketApi2.getIndustryStockRecommendation); no code reads its fields yet. */
public class RecommendationEntry implements Serializable {
}

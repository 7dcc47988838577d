package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/security-industry-ratings (MarketApi2.getSecurityIndustryRatings); no code reads its fields yet. */
public class StockScoreIndustryRatingData implements Serializable {
}

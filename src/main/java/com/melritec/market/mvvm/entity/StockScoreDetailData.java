package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/security-ratings (MarketApi2.getSecurityRatings); no code reads its fields yet. */
public class StockScoreDetailData implements Serializable {
}

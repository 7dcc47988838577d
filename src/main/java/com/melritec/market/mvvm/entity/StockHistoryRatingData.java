package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/security-rating-history (MarketApi2.getSecurityRatingHistory); no code reads its fields yet. */
public class StockHistoryRatingData implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /fa/rating-indicators-history (MarketApi2.getRatingIndicatorsHistory); no code reads its fields yet. */
public class StockRatingIndicatorEntry implements Serializable {
}

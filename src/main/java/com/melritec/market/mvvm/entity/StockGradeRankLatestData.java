package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v3/fa/institution-rating-latest (MarketApi2.getInstitutionRatingLatest); no code reads its fields yet. */
public class StockGradeRankLatestData implements Serializable {
}

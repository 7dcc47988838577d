package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/ranking-details-in-industry (MarketApi2.getIndustryRankingDetails); no code reads its fields yet. */
public class IndustryDetailData implements Serializable {
}

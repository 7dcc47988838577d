package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/valuation-rank (MarketApi2.getValuationRank); no code reads its fields yet. */
public class IndustryRankWrapEntity implements Serializable {
}

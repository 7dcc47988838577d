package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/ranking-in-industry (MarketApi2.getIndustryRanking); no code reads its fields yet. */
public class IndustryRank implements Serializable {
}

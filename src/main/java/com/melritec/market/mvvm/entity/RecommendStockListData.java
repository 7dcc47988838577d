package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /newmarket/invest_style/recommend (MarketApi2.getInvestStyleRecommend); no code reads its fields yet. */
public class RecommendStockListData implements Serializable {
}

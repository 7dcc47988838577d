package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of POST /v2/recommend/get_stock_by_stock (MarketApi2.postStockByStock); no code reads its fields yet. */
public class RecommendStock implements Serializable {
}

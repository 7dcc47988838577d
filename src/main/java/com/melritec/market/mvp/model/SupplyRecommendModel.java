package com.melritec.market.mvp.model;

import java.io.Serializable;

/** The answer of GET /v3/stock-info/supply-chains-detail (MarketApi2.getSupplyRecommend); no code reads its fields yet. */
public class SupplyRecommendModel implements Serializable {
}

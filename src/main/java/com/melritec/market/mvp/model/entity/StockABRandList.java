package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /ranklist/top/tags (MarketApi2.getRankListTopTags); no code reads its fields yet. */
public class StockABRandList implements Serializable {
}

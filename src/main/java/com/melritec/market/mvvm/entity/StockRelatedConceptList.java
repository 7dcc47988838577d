package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /newmarket/concept/stock_related_concepts (MarketApi2.getStockRelatedConcepts); no code reads its fields yet. */
public class StockRelatedConceptList implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /newmarket/industry/stock_belonged_industry (MarketApi2.getBelongedIndustry); no code reads its fields yet. */
public class StockRelatedConcept implements Serializable {
}

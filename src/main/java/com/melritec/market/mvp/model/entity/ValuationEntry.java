package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/valuation (MarketApi2.getValuation); no code reads its fields yet. */
public class ValuationEntry implements Serializable {
}

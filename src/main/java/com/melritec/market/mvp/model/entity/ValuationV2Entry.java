package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v7/stock-info/valuation (MarketApi2.getValuationV7); no code reads its fields yet. */
public class ValuationV2Entry implements Serializable {
}

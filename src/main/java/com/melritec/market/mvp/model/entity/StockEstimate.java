package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/estimate (MarketApi2.getEstimate); no code reads its fields yet. */
public class StockEstimate implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/business (MarketApi2.getMainBusinesses); no code reads its fields yet. */
public class StockMainBusinesses implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/business-historical (MarketApi2.getBusinessHistorical); no code reads its fields yet. */
public class StockMainBusinessesOuterModel implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/descriptions (MarketApi2.getStockDescriptions); no code reads its fields yet. */
public class StockDescription implements Serializable {
}

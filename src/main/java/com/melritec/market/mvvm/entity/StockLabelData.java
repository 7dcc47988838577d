package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock/lables (MarketApi2.getStockLabels); no code reads its fields yet. */
public class StockLabelData implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v3/stock-info/supply-chains-detail (MarketApi2.getSupplyChainsDetail); no code reads its fields yet. */
public class StockSupplyData implements Serializable {
}

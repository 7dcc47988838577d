package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/operatinglist (MarketApi2.getOperatingStatement); no code reads its fields yet. */
public class StockOperatingStatementData implements Serializable {
}

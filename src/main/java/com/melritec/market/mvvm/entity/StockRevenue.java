package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v3/stock-info/business (MarketApi2.getBusinessRevenue); no code reads its fields yet. */
public class StockRevenue implements Serializable {
}

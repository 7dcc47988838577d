package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/etf-info (MarketApi2.getEtfInfo); no code reads its fields yet. */
public class StockFundBaseInfoData implements Serializable {
}

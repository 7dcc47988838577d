package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/ipobasic (MarketApi2.getIpoBasicInfo); no code reads its fields yet. */
public class StockIPOBaseInfoData implements Serializable {
}

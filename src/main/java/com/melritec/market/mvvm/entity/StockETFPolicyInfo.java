package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get-content-notice (MarketApi2.getContentNotice); no code reads its fields yet. */
public class StockETFPolicyInfo implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v3/fa/history-revenues (MarketApi2.getHistoryRevenuesV3); no code reads its fields yet. */
public class StockHistoryIncomeDataV2 implements Serializable {
}

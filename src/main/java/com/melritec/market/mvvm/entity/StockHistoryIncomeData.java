package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /fa/history-revenues (MarketApi2.getHistoryRevenues); no code reads its fields yet. */
public class StockHistoryIncomeData implements Serializable {
}

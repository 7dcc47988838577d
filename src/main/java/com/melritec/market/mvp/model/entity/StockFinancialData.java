package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET v4/stock-info/latest-financial-report (MarketApi2.getLatestFinancialReportV4); no code reads its fields yet. */
public class StockFinancialData implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/latest-report-list (MarketApi2.getLatestReportList); no code reads its fields yet. */
public class StockFinancialReportListData implements Serializable {
}

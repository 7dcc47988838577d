package com.melritec.market.mvp.model;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/latest-financial-report (MarketApi2.getLatestFinancialReportV2); no code reads its fields yet. */
public class FinancialNewDetailedReportModel implements Serializable {
}

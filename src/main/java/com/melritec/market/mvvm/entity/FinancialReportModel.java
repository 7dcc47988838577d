package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v3/stock-info/latest-financial-report (MarketApi2.getLatestFinancialReportV3); no code reads its fields yet. */
public class FinancialReportModel implements Serializable {
}

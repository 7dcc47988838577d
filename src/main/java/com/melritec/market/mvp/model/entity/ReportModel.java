package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/latest-financial-report (MarketApi2.getLatestFinancialReport); no code reads its fields yet. */
public class ReportModel implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_insider_holding_summary (MarketApi2.getInsiderHoldingSummary); no code reads its fields yet. */
public class ShareholdersInsidersSummaryWrap implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_sharholders_summary (MarketApi2.getShareholdersSummary); no code reads its fields yet. */
public class ShareholdersSummaryWrap implements Serializable {
}

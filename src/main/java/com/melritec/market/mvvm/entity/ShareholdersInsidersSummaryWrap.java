package com.melritec.market.mvvm.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of GET /v1/stock-info/get_company_insider_holding_summary (MarketApi2.getInsiderHoldingSummary): the insiders' trading by period. */
public class ShareholdersInsidersSummaryWrap implements Serializable {
    public List<HoldingSummary> insider_holdings;
}

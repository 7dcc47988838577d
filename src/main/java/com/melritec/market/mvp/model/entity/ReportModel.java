package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/**
 * The answer of GET /stock-info/latest-financial-report (MarketApi2.getLatestFinancialReport): the latest report's
 * period and its net cash flows (operating, investing, financing) in its currency; StockFinancialReportView shows it.
 */
public class ReportModel implements Serializable {
    public String period;
    public String currency;
    public String operating_cash;
    public String investing_cash;
    public String financing_cash;
}

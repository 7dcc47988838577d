package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock/comp_act/report_detail (MarketApi2.getReportDetail); no code reads its fields yet. */
public class StockFinancialRecentReportCalendarLive implements Serializable {
}

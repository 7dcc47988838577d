package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/financial-reports (MarketApi2.getFinancialReports); no code reads its fields yet. */
public class BaseCombineData implements Serializable {
}

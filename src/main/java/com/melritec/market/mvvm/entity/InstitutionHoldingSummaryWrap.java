package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_institution_holding_summary (MarketApi2.getInstitutionHoldingSummary); no code reads its fields yet. */
public class InstitutionHoldingSummaryWrap implements Serializable {
}

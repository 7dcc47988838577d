package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_insider_holding_detail (MarketApi2.getInstitutionHoldingDetailItem); no code reads its fields yet. */
public class CompanyInstitutionHoldingDetailItem implements Serializable {
}

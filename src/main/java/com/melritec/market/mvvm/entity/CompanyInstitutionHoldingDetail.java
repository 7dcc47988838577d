package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_institution_holding_detail (MarketApi2.getInstitutionHoldingDetail); no code reads its fields yet. */
public class CompanyInstitutionHoldingDetail implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/get_company_major_shareholders (MarketApi2.getMajorShareholders); no code reads its fields yet. */
public class CompanyMajorShareholders implements Serializable {
}

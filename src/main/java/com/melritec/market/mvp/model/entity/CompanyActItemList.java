package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/companyact (MarketApi2.getCompanyActions); no code reads its fields yet. */
public class CompanyActItemList implements Serializable {
}

package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET stock-info/company-shareholders (MarketApi2.getCompanyShareholdersSummary); no code reads its fields yet. */
public class CompanyShareHolderDataV2 implements Serializable {
}

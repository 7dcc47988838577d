package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/company-shareholders (MarketApi2.getCompanyShareholdersV2); no code reads its fields yet. */
public class CompanyShareHolderData2 implements Serializable {
}

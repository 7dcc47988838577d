package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/company-professionals (MarketApi2.getCompanyProfessionals); no code reads its fields yet. */
public class CompanySeniorExecutiveDataV2 implements Serializable {
}

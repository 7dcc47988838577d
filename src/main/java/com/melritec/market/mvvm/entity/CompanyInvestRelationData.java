package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/company-invest-relations (MarketApi2.getInvestRelations); no code reads its fields yet. */
public class CompanyInvestRelationData implements Serializable {
}

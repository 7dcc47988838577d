package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /v1/kg/get_senior_executive_by_stock (MarketApi2.postSeniorExecutivesByStock); no code reads its fields yet. */
public class CompanySeniorExecutiveData implements Serializable {
}

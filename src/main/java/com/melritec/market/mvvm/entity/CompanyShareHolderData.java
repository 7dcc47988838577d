package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of POST /v1/kg/get_share_holder_by_stock (MarketApi2.postShareHolderByStock); no code reads its fields yet. */
public class CompanyShareHolderData implements Serializable {
}

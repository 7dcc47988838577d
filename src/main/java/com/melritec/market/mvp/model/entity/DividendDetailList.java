package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/dividend/details (MarketApi2.getDividendDetails); no code reads its fields yet. */
public class DividendDetailList implements Serializable {
}

package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stockfeed/dividend (MarketApi2.getDividend); no code reads its fields yet. */
public class DividendInfo implements Serializable {
}

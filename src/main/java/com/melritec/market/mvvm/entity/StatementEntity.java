package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/statement (MarketApi2.getStatement); no code reads its fields yet. */
public class StatementEntity implements Serializable {
}

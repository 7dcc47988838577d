package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v2/stock-info/profile (MarketApi2.getCompanyProfile); no code reads its fields yet. */
public class StockProfile implements Serializable {
}
